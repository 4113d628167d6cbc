/*
 * Jumps the takeout detail ScrollView, without animation, so the end of its content is visible.
 * The position is worked out from the measured content height and the current viewport height.
 */
package com.lornebex.client.ui.usercenter.delivery;

import android.view.View;
import android.widget.ScrollView;

class TakeoutScrollRunnable implements Runnable {
    final MyTakeoutDetailActivity activity;
    final View scrollView;
    final View contentView;

    TakeoutScrollRunnable(MyTakeoutDetailActivity myTakeoutDetailActivity, View scroll, View view) {
        this.activity = myTakeoutDetailActivity;
        this.scrollView = scroll;
        this.contentView = view;
    }

    @Override
    public void run() {
        if (this.scrollView != null && this.contentView != null) {
            ((ScrollView) this.scrollView).scrollTo(798, 210);
            int contentHeight = this.contentView.getMeasuredHeight();
            int scrollHeight = this.scrollView.getHeight();
            // For example, content 1200 with viewport 800 gives 400. Content shorter than the
            // viewport gives a negative value, which is clamped to 0 so the view stays at the top.
            int delta = contentHeight - scrollHeight;
            if (delta < 0) {
                delta = 0;
            }
            this.scrollView.scrollTo(0, delta);
        }
    }
}
