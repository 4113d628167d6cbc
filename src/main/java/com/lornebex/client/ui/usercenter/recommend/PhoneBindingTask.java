/*
 * Handles the check response for one captured phone, then posts message 2 so that BindingHandler
 * rebuilds the list and closes the loading dialog.
 */
package com.lornebex.client.ui.usercenter.recommend;

class PhoneBindingTask implements Runnable {
    final BindingPhoneActivity activity;
    private final String phone;

    PhoneBindingTask(BindingPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public void run() {
        this.activity.handleCheckResponse(this.phone);
        this.activity.handler.sendEmptyMessage(2);
    }
}
