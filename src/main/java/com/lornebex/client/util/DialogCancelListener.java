/*
 * Forwards a click to the callback's onCancel, or does nothing when no callback was given.
 */
package com.lornebex.client.util;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final ClickCallback callback;

    DialogCancelListener(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
