package com.lornebex.client.ui.usercenter.manager;

import android.widget.CompoundButton;

import com.lornebex.client.R;

class TransferCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MerIndentSeatOperationActivity activity;

	TransferCheckListener(MerIndentSeatOperationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Checked shows the transfer fields and target and enables confirm. Unchecked reverses all
	 * three, and the label follows the state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.checkStatusLabel = activity.getResources().getString(R.string.seat_transfer_to_other);
			activity.showTransferFields();
			activity.showTransferTarget();
			activity.enableTransferConfirm();
		} else {
			activity.checkStatusLabel = activity.getResources().getString(R.string.already_confirm_the_check);
			activity.hideTransferFields();
			activity.hideTransferTarget();
			activity.disableTransferConfirm();
		}
	}
}
