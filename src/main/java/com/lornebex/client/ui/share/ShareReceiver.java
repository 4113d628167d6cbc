/*
 * Receiver registered by launchShareActivity; it turns a share broadcast into message 1 for the
 * controller's handler.
 */
package com.lornebex.client.ui.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class ShareReceiver extends BroadcastReceiver {

    final ShareController owner;

    ShareReceiver(ShareController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the first broadcast since the last launch posts a message; later ones are dropped
        // until launchShareActivity clears the flag.
        if (!owner.shareReceived) {
            owner.shareReceived = true;

            Message message = owner.handler.obtainMessage();
            message.what = 1;
            owner.handler.sendMessage(message);
        }
    }
}
