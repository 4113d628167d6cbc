package com.lornebex.client.ui.usercenter.manager;

import com.lornebex.client.widget.wheel.OnWheelChangeListener;

/**
 * Submits the detail activity's update each time the wheel value changes; both wheel arguments are
 * ignored, as submitUpdate reads the activity's own state.
 */
class DetailWheelListener implements OnWheelChangeListener {
    final MerIndentDetailActivity activity;

    DetailWheelListener(MerIndentDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onWheelChanged(String time, String value) {
        activity.submitUpdate();

    }
}
