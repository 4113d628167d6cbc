package com.lornebex.client.ui.usercenter.manager;

import android.view.View;

import com.lornebex.client.widget.wheel.OnWheelDismissListener;

/**
 * Hides the detail activity's popupBg view when its wheel picker is dismissed, so the backdrop
 * leaves together with the picker.
 */
class DetailWheelHideListener implements OnWheelDismissListener {
    final MerIndentDetailActivity activity;

    DetailWheelHideListener(MerIndentDetailActivity activity) {

        this.activity = activity;
    }
    @Override
    public void onWheelDismissed() {
        activity.popupBg.setVisibility(View.GONE);
    }

}
