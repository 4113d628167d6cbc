/*
 * Handles the confirm button of the add-success dialog in StaffAddActivity: it closes the dialog
 * and empties the name, phone and assistant fields so another staff member can be entered.
 */
package com.lornebex.client.ui.usercenter.manager.staff;

import android.content.DialogInterface;

class AddStaffClearListener implements DialogInterface.OnClickListener {

	final StaffAddActivity activity;
	AddStaffClearListener(StaffAddActivity activity) {
		this.activity = activity;
	}

	/**
	 * 清空表格
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.nameInput.setText("");
		activity.phoneInput.setText("");
		activity.assistCheckBox.setChecked(false);
	}

}
