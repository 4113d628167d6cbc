/*
 * Scrolls the detail screen's ScrollView, with animation, so the end of its content comes into
 * view. It relies on measured sizes, so the target is only meaningful after the views have been
 * laid out.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.view.View;
import android.widget.ScrollView;

class DetailScrollRunnable implements Runnable {
    final MyDeliveryDetail detail;
    final View scrollView;
    final View contentView;

    DetailScrollRunnable(MyDeliveryDetail myDeliveryDetail, View scroll, View view) {
        this.detail = myDeliveryDetail;
        this.scrollView = scroll;
        this.contentView = view;
    }

    @Override
    public void run() {
        if (this.scrollView != null && this.contentView != null) {
            ((ScrollView) this.scrollView).smoothScrollTo(798, 210);
            int contentHeight = this.contentView.getMeasuredHeight();
            int scrollHeight = this.scrollView.getHeight();
            // The target is content height minus viewport height. For example, content 1500 with
            // viewport 900 gives 600, while content 700 gives -200, which is clamped to 0 because
            // there is nothing to scroll.
            int delta = contentHeight - scrollHeight;
            if (delta < 0) {
                delta = 0;
            }
            ((ScrollView) this.scrollView).smoothScrollTo(0, delta);
        }
    }
}
