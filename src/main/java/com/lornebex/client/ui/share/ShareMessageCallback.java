/*
 * Handles message 1 from ShareReceiver on the handler's thread. It unregisters the receiver if it
 * is still registered, closes the share dialog and reports a share with ps_result 2 and share_auto
 * 0. Returning false lets the Handler's own handleMessage run as well.
 */
package com.lornebex.client.ui.share;

import android.os.Handler;
import android.os.Message;

class ShareMessageCallback implements Handler.Callback {
    final ShareController owner;

    ShareMessageCallback(ShareController owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (owner.receiverRegistered) {
                    try {
                        owner.activity.unregisterReceiver(owner.shareReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    owner.receiverRegistered = false;
                }
                owner.shareDialog.dismiss();
                owner.submitShare(2, 0);
                break;
        }
        return false;
    }
}
