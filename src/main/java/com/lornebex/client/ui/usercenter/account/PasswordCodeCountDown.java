/*
 * Countdown timer for SetPasswordActivity's send-code button. While it ticks, the button is
 * disabled, greyed and labelled with the whole seconds remaining. On finish it is re-enabled,
 * relabelled to the get-code text and turned blue. It is constructed with a total duration and a
 * tick interval in milliseconds, then started with start().
 */
package com.lornebex.client.ui.usercenter.account;

import android.os.CountDownTimer;

import com.lornebex.client.R;

class PasswordCodeCountDown extends CountDownTimer {
	final SetPasswordActivity activity;

	public PasswordCodeCountDown(SetPasswordActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setEnabled(true);
		activity.sendCodeButton.setText(activity.getString(R.string.get_auth_code));
		activity.sendCodeButton.setTextColor(activity.getResources().getColor(
				R.color.blue));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setEnabled(false);
		activity.sendCodeButton.setText(activity.getString(R.string.mermber_toast_time_get) + "("
				+ millisUntilFinished / 1000 + ")" + activity.getString(R.string.mermber_toast_time_second));
		activity.sendCodeButton.setTextColor(activity.getResources().getColor(
				R.color.gray_plus));
	}
}
