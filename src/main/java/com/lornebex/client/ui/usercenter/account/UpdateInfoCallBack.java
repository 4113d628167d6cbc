/*
 * HTTP callback for the profile update that UserInfoUpdateActivity posts. onStart shows the
 * activity's loading dialog. onSuccess casts the body to String and passes it to
 * handleSuccessResponse, which hides the dialog, lets the activity parse the reply and then logs
 * it. onFailure shows a network-error toast and hides the dialog.
 */
package com.lornebex.client.ui.usercenter.account;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

class UpdateInfoCallBack extends AjaxCallBack {
	final UserInfoUpdateActivity activity;

	UpdateInfoCallBack(UserInfoUpdateActivity activity) {
		this.activity = activity;
	}

	public void handleSuccessResponse(String t) {
		super.onSuccess(t);
		activity.hideLoading();
		activity.handleUpdateResponse(t);
		LogUtil.logInfo("UserInfoUpdateActivity",
				activity.getResources().getString(
						R.string.change_data_success_result) + t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		ToastUtil.show(activity, R.string.networking_failure);
		activity.hideLoading();
	}

	@Override
	public void onLoading(long count, long current) {
		LogUtil.logInfo("UserInfoUpdateActivity",
				activity.getResources().getString(R.string.send_data_ing));
	}

	@Override
	public void onStart() {
		super.onStart();

		activity.showLoading();
	}

	@Override
	public void onSuccess(Object t) {
		handleSuccessResponse((String) t);
	}
}
