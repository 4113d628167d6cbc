/*
 * Moves focus to the activity's payMoneyEdit input when run.
 */
package com.lornebex.client.ui.pay;

class PayFocusRunnable implements Runnable {
	final PayActivity activity;

	PayFocusRunnable(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.payMoneyEdit.requestFocus();
	}
}
