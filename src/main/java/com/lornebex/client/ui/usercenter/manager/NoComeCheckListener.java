/*
 * Switches the seat operation screen between two modes. Checked sets the transfer-to-other message
 * and enables active colors, inputs and clicks; unchecked sets the guest-not-come confirmation
 * message and disables them.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.widget.CompoundButton;

import com.lornebex.client.R;

class NoComeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MerIndentSeatOperationActivity activity;

	NoComeCheckListener(MerIndentSeatOperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Each branch overwrites successMessage, so it always matches the latest checkbox
			// state.
			activity.successMessage = activity.getResources().getString(R.string.seat_transfer_to_other);
			activity.applyActiveTextColors();
			activity.enableInputs();
			activity.enableClicks();
		} else {
			activity.successMessage = activity.getResources().getString(R.string.already_confirm_guest_no_come);
			activity.applyInactiveTextColors();
			activity.disableInputs();
			activity.disableClicks();
		}
	}
}
