/*
 * Forwards any click on its view to ConfirmAddressActivity.submitAddress.
 */
package com.lornebex.client.ui.delivery.address;

import android.view.View;

class ConfirmAddressClickListener implements View.OnClickListener {
	final ConfirmAddressActivity activity;

	ConfirmAddressClickListener(ConfirmAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submitAddress();
	}
}
