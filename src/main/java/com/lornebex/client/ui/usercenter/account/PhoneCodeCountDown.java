/*
 * Countdown timer for AccountChangePhoneActivity's auth-code button. While it ticks, the button is
 * disabled, greyed and shows the seconds remaining. On finish it is re-enabled, turned blue and
 * relabelled to request a code again. It is started with start() after construction.
 */
package com.lornebex.client.ui.usercenter.account;

import android.os.CountDownTimer;

import com.lornebex.client.R;

class PhoneCodeCountDown extends CountDownTimer {
	final AccountChangePhoneActivity activity;

	public PhoneCodeCountDown(AccountChangePhoneActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.authCodeButton.setEnabled(true);
		activity.authCodeButton.setText(activity.getString(R.string.get_auth_code));
		activity.authCodeButton.setTextColor(activity.getResources().getColor(
				R.color.blue));
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.authCodeButton.setEnabled(false);
		// Integer division floors the remaining time, so 59,999 ms shows as 59.
		activity.authCodeButton.setText(activity.getString(R.string.mermber_toast_time_get) + "("
				+ millisUntilFinished / 1000 + ")" + activity.getString(R.string.mermber_toast_time_second));
		activity.authCodeButton.setTextColor(activity.getResources().getColor(
				R.color.gray_plus));
	}
}
