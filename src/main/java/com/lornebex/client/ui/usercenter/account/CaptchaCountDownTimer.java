/*
 * Drives the captcha button of a PhoneVerifyDialog during a countdown: each tick disables it and
 * shows the remaining whole seconds in gray, and finishing re-enables it with the get-code label
 * in blue.
 */
package com.lornebex.client.ui.usercenter.account;

import android.os.CountDownTimer;

import com.lornebex.client.R;

/**
 * 获取验证码倒计时器
 *
 */
class CaptchaCountDownTimer extends CountDownTimer {
	final PhoneVerifyDialog dialog;

	public CaptchaCountDownTimer(PhoneVerifyDialog dialog, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {
		dialog.getCodeView.setEnabled(true);
		dialog.getCodeView.setText(dialog.activity.getString(R.string.get_auth_code));
		dialog.getCodeView.setTextColor(dialog.activity.getResources().getColor(R.color.blue));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		dialog.getCodeView.setEnabled(false);
		// Integer division truncates, so 59,400 ms remaining shows as 59.
		dialog.getCodeView.setText(dialog.activity
				.getString(R.string.mermber_toast_time_get)
				+ "("
				+ millisUntilFinished/1000
				+ ")"
				+ dialog.activity
						.getString(R.string.mermber_toast_time_second));
		dialog.getCodeView.setTextColor(dialog.activity.getResources().getColor(R.color.gray_plus));
	}
}
