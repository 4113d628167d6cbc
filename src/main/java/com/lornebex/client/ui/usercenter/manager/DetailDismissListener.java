package com.lornebex.client.ui.usercenter.manager;

import android.widget.PopupWindow;

/**
 * When the detail popup closes, clears the adapter's manage-view-shown flag so the flag matches
 * the screen.
 */
class DetailDismissListener implements PopupWindow.OnDismissListener {
    final IndentAdapter adapter;

    DetailDismissListener(IndentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        adapter.setManageViewShown(false);
    }
}
