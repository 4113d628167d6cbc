/*
 * Dismiss listener that keeps the home page activity but takes no action when the popup closes.
 */
package com.lornebex.client.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final HomePageActivityNew activity;

    PopupDismissListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
