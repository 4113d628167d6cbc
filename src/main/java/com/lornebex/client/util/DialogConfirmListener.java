/*
 * On click, first stores its item in the shared AppState.selectedItem and then calls the
 * callback's onConfirm, so the callback can read the chosen item there.
 */
package com.lornebex.client.util;

import android.view.View;

import com.lornebex.client.config.AppState;
import com.lornebex.client.widget.filter.CascadeItem;

final class DialogConfirmListener implements View.OnClickListener {
    final ClickCallback callback;
    final CascadeItem targetItem;

    DialogConfirmListener(CascadeItem targetItem, ClickCallback callback) {
        this.targetItem = targetItem;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        AppState.selectedItem = targetItem;
        callback.onConfirm();
    }
}
