/*
 * Click handler that passes a save tap on the edit-address screen to the activity's
 * openConfirmAddress step.
 */
package com.lornebex.client.ui.delivery.address;

import android.view.View;

class EditAddressSaveListener implements View.OnClickListener {

	final EditAddressActivity activity;

	EditAddressSaveListener(EditAddressActivity editAddressActivity) {
		activity = editAddressActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openConfirmAddress();
	}
}
