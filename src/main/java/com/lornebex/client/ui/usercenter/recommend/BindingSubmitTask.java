/*
 * Runnable that carries one phone number and passes it to the activity's bind-response handling
 * when run.
 */
package com.lornebex.client.ui.usercenter.recommend;

class BindingSubmitTask implements Runnable {
    final BindingPhoneActivity activity;
    private final String phone;

    BindingSubmitTask(BindingPhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    public void run() {
        this.activity.handleBindResponse(this.phone);
    }
}
