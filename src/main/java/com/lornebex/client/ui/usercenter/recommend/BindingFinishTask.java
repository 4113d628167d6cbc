/*
 * Final step of a binding run: redraws the contact list if an adapter exists, reports RESULT_OK to
 * the calling activity and closes the loading dialog.
 */
package com.lornebex.client.ui.usercenter.recommend;

import android.app.Activity;

class BindingFinishTask implements Runnable {
    final BindingPhoneActivity activity;

    BindingFinishTask(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.contactAdapter != null) {
            this.activity.contactAdapter.notifyDataSetChanged();
        }
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.loadingDialog.dismiss();
    }
}
