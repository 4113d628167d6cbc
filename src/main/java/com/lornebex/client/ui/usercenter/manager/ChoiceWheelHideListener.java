/*
 * Hides the choice activity's popupBg view when its wheel picker is dismissed, so the backdrop
 * shown behind the picker goes away with it.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.view.View;

import com.lornebex.client.widget.wheel.OnWheelDismissListener;

class ChoiceWheelHideListener implements OnWheelDismissListener {

    final MerIndentChoiceActivity activity;

    ChoiceWheelHideListener(MerIndentChoiceActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onWheelDismissed() {
        activity.popupBg.setVisibility(View.GONE);
    }
}
