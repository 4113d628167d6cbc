/*
 * Dismiss listener that hides the fragment's bg view when a popup closes, and skips the call while
 * bg is still null.
 */
package com.lornebex.client.ui.merchant;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final MerchantListFragment owner;

    PopupDismissListener(MerchantListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.bg != null) {
            owner.bg.setVisibility(View.GONE);
        }
    }
}
