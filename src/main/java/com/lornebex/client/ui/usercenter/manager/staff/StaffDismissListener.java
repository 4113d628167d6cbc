/*
 * Handles the cancel button of the delete-confirm dialog in StaffUpdateActivity by closing the
 * dialog only, leaving the staff member and the screen unchanged.
 */
package com.lornebex.client.ui.usercenter.manager.staff;

import android.content.DialogInterface;

class StaffDismissListener implements DialogInterface.OnClickListener {
    final StaffUpdateActivity activity;
    StaffDismissListener(final StaffUpdateActivity activity) {
        this.activity = activity;
    }

    /**
     * 直接关闭
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
