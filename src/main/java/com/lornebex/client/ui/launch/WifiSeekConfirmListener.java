/*
 * Confirm button of WifiSeekActivity's airplane-mode dialog. It sends msgCheckWifi (1), which
 * starts the same Wi-Fi state check used when airplane mode is off.
 */
package com.lornebex.client.ui.launch;

import android.content.DialogInterface;

class WifiSeekConfirmListener implements DialogInterface.OnClickListener{

    final WifiSeekActivity activity;

    WifiSeekConfirmListener(WifiSeekActivity wifiSeekActivity) {
        this.activity = wifiSeekActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // msgCheckWifi
        activity.seekHandler.sendMessage(activity.seekHandler.obtainMessage(1));
    }

}
