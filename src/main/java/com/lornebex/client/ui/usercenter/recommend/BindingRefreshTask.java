/*
 * Reloads the contacts, then either closes the loading dialog when there are none, or goes on to
 * the binding-status check and leaves the dialog open for the steps that follow.
 */
package com.lornebex.client.ui.usercenter.recommend;

class BindingRefreshTask implements Runnable {
    final BindingPhoneActivity activity;

    BindingRefreshTask(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadContacts();
        if (this.activity.contacts.isEmpty()) {
            this.activity.loadingDialog.dismiss();
        } else {
            this.activity.checkBindingStatus();
        }
    }
}
