package com.lornebex.client.ui.usercenter.manager.staff;

import android.content.DialogInterface;

class StaffDeleteConfirmListener implements DialogInterface.OnClickListener {
    final StaffUpdateActivity activity;
    StaffDeleteConfirmListener(final StaffUpdateActivity activity) {
        this.activity = activity;
    }

    /**
     * 开始删除当前员工
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts the delete request. The screen closes when the reply reaches onRequestSuccess.
        activity.deleteStaff();
        dialog.dismiss();
    }
}
