/*
 * Runnable that moves focus to the activity's privilegeText view when run.
 */
package com.lornebex.client.ui.delivery.orders;

class FocusInputTask implements Runnable {

	final ConfirmDeliveryActivity activity;

	FocusInputTask(ConfirmDeliveryActivity confirmDeliveryActivity) {
		activity = confirmDeliveryActivity;
	}

	@Override
	public void run() {
		activity.privilegeText.requestFocus();
	}
}
