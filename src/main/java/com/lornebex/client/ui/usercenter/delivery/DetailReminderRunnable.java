/*
 * Sets the detail screen's reminder button tag to true when it is currently false, and does
 * nothing when the button is null.
 */
package com.lornebex.client.ui.usercenter.delivery;

import com.lornebex.client.R;

class DetailReminderRunnable implements Runnable {
    final MyDeliveryDetail detail;

    DetailReminderRunnable(MyDeliveryDetail myDeliveryDetail) {
        this.detail = myDeliveryDetail;
    }

    @Override
    public void run() {
        if (this.detail.reminderButton != null && !((Boolean) this.detail.reminderButton.getTag(R.id.mydelivery_detail_reminder)).booleanValue()) {
            this.detail.reminderButton.setTag(R.id.mydelivery_detail_reminder, true);
        }
    }
}
