/*
 * Click handler that passes a submit tap to the activity's startAddressManage step.
 */
package com.lornebex.client.ui.delivery.orders;

import android.view.View;

class ConfirmDeliverySubmitListener implements View.OnClickListener {

	final ConfirmDeliveryActivity activity;

	ConfirmDeliverySubmitListener(ConfirmDeliveryActivity confirmDeliveryActivity) {
		activity = confirmDeliveryActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startAddressManage();
	}

}
