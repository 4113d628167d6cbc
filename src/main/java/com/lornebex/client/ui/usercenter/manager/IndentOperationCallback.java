/*
 * Reports the result of a booking operation. On success it reloads the order list at index 1 of
 * the host's fragments, shows a success toast and closes the captcha dialog; on failure it only
 * shows the given message.
 */
package com.lornebex.client.ui.usercenter.manager;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.widget.OperationResultListener;

/**
 * 订座操作相关回调监听。
 */
class IndentOperationCallback implements OperationResultListener {
	final MerIndentManageFragmentActivity activity;

	IndentOperationCallback(MerIndentManageFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOperationSucceed(final String data) {
		// instanceof is false for null, so a missing or different fragment skips the toast and
		// leaves the dialog open.
		if (activity.fragments.get(1) != null
				&& activity.fragments.get(1) instanceof OrderListFragment) {

			((OrderListFragment) activity.fragments.get(1)).loadIndents();

			ToastUtil.show(activity,
					activity.getResources().getString(R.string.operation_succeed));
			activity.captchaDialog.close();

		}
	}

	@Override
	public void onOperationFailed(final String msg) {
		ToastUtil.show(activity, msg);
	}
}
