/*
 * Switches the seat operation screen between transfer mode and plain check confirmation. Checked
 * sets the transfer-to-other message and enables active colors, inputs and clicks; unchecked sets
 * the check-confirmed message and disables all three.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.widget.CompoundButton;

import com.lornebex.client.R;

class TransferCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MerIndentSeatOperationActivity activity;

	TransferCheckListener(MerIndentSeatOperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When checked, this has the same effect as NoComeCheckListener; the two differ only in
		// the unchecked message.
		if (isChecked) {
			activity.successMessage = activity.getResources().getString(R.string.seat_transfer_to_other);
			activity.applyActiveTextColors();
			activity.enableInputs();
			activity.enableClicks();
		} else {
			activity.successMessage = activity.getResources().getString(R.string.already_confirm_the_check);
			activity.applyInactiveTextColors();
			activity.disableInputs();
			activity.disableClicks();
		}
	}
}
