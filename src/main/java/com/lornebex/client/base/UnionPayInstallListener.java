/*
 * Positive-button listener for the union pay dialog in PayMessageCallback. A click asks
 * UPPayAssistEx to install the union pay plugin, using the pay activity held by that callback.
 */
package com.lornebex.client.base;

import android.view.View;

import com.unionpay.UPPayAssistEx;

class UnionPayInstallListener implements View.OnClickListener {

    final PayMessageCallback handlerCallback;

    UnionPayInstallListener(PayMessageCallback handlerCallback) {
        this.handlerCallback = handlerCallback;
    }

    @Override
    public void onClick(View view) {
        UPPayAssistEx.installUPPayPlugin(handlerCallback.payActivity);
    }
}
