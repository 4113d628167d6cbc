/*
 * Handles the cancel button of the add-success dialog by dismissing it and closing
 * StaffAddActivity, whose result was already set to RESULT_OK.
 */
package com.lornebex.client.ui.usercenter.manager.staff;

import android.content.DialogInterface;

/**
 * 添加完成监听器，直接关闭页面
 * 
 */
class AddStaffFinishListener implements DialogInterface.OnClickListener {
	private final StaffAddActivity activity;

	AddStaffFinishListener(StaffAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
