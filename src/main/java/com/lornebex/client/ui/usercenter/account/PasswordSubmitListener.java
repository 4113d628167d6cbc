/*
 * Checks ModifyPasswordActivity's three trimmed password fields in a fixed order and shows a toast
 * for the first failure. The order is: old empty, new empty, confirmation empty, then new
 * differing from the confirmation. Only after that does a length rule decide whether
 * submitPassword runs.
 */
package com.lornebex.client.ui.usercenter.account;

import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;

class PasswordSubmitListener implements View.OnClickListener {
	final ModifyPasswordActivity activity;

	PasswordSubmitListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String oldPwd = activity.oldPwdInput.getText().toString()
				.trim();
		final String newPwd = activity.newPwdInput.getText().toString()
				.trim();
		final String comfirm = activity.confirmPwdInput.getText().toString()
				.trim();
		if (oldPwd.isEmpty()) {
			ToastUtil.show(activity, R.string.prompt_pwd_noinput);
		} else if (newPwd.isEmpty()) {
			ToastUtil.show(activity, R.string.prompt_newpwd_noinput);
		} else if (comfirm.isEmpty()) {
			ToastUtil.show(activity, R.string.prompt_pwd_nocomfirm);
		} else if (!newPwd.equals(comfirm)) {
			ToastUtil.show(activity, R.string.prompt_pwd_nothesame);
		} else if (activity.type == 2) {
			if (comfirm.length() == 6) {
				activity.submitPassword(oldPwd, newPwd, comfirm);
			} else {
				ToastUtil.show(activity, R.string.prompt_pwd_wrongformat);
			}
		} else if (oldPwd.length() < 6
				|| oldPwd.length() > 16
				|| newPwd.length() < 6
				|| newPwd.length() > 16) {
			ToastUtil.show(activity, R.string.prompt_pwd_wrongformat);
		} else {
			activity.submitPassword(oldPwd, newPwd, comfirm);
		}
	}
}
