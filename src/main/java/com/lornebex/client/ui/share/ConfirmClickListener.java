/*
 * Forwards a tap on the coupon-arrived dialog's right button to the controller's callback
 * onConfirm, and does nothing when no callback is set.
 */
package com.lornebex.client.ui.share;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ShareController owner;

    ConfirmClickListener(ShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onConfirm();
        }
    }
}
