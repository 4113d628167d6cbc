/*
 * Closes the confirm-delivery screen with result code 292, which the starting activity receives in
 * its result callback.
 */
package com.lornebex.client.ui.delivery.orders;

import android.view.View;

class ConfirmDeliveryCloseListener implements View.OnClickListener {

	final ConfirmDeliveryActivity activity;

	ConfirmDeliveryCloseListener(ConfirmDeliveryActivity confirmDeliveryActivity) {
		activity = confirmDeliveryActivity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(292);
		activity.finish();
	}
}
