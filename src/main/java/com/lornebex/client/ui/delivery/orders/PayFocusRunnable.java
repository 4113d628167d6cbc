/*
 * Moves input focus to PayDeliveryConfirmActivity's privilegeText view when it runs.
 */
package com.lornebex.client.ui.delivery.orders;

class PayFocusRunnable implements Runnable {
	final PayDeliveryConfirmActivity activity;

	PayFocusRunnable(PayDeliveryConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.privilegeText.requestFocus();
	}
}
