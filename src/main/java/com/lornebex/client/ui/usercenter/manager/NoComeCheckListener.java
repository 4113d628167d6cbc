package com.lornebex.client.ui.usercenter.manager;

import android.widget.CompoundButton;

import com.lornebex.client.R;

class NoComeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MerIndentSeatOperationActivity activity;

	NoComeCheckListener(MerIndentSeatOperationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same as the transfer listener when checked. When unchecked, the label becomes the
	 * guest-not-come confirmation text and the transfer views are hidden and disabled.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.checkStatusLabel = activity.getResources().getString(R.string.seat_transfer_to_other);
			activity.showTransferFields();
			activity.showTransferTarget();
			activity.enableTransferConfirm();
		} else {
			activity.checkStatusLabel = activity.getResources().getString(R.string.already_confirm_guest_no_come);
			activity.hideTransferFields();
			activity.hideTransferTarget();
			activity.disableTransferConfirm();
		}
	}
}
