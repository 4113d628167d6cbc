/*
 * Receives the outcome of a direct share from shareNow. Success records result 2 and shows a
 * toast. An error re-enables the share buttons, and any code other than -5 also shows a failure
 * toast and records result 0.
 */
package com.lornebex.client.ui.usercenter.lottery;

import com.lornebex.client.R;
import com.lornebex.client.ui.share.WeChatShareListener;
import com.lornebex.client.util.ToastUtil;

class ShareResultHandler implements WeChatShareListener {

	final LotteryActivity activity;

	ShareResultHandler(LotteryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.recordShareResult(2);
		ToastUtil.showToast(activity, R.string.share_success);
	}

	@Override
	public void onError(int errCode) {
		activity.updateShareButtons(true, activity.currentShareView);
		if (errCode != -5) {
			ToastUtil.showToast(activity, R.string.share_fial);
			activity.recordShareResult(0);
		}
	}
}
