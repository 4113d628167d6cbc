/*
 * Cancel button of WifiSeekActivity's airplane-mode dialog. It sends msgFinishWifi (12), so the
 * flow skips the Wi-Fi state check and goes to the network check.
 */
package com.lornebex.client.ui.launch;

import android.content.DialogInterface;

class WifiSeekCancelListener implements DialogInterface.OnClickListener{

    final WifiSeekActivity activity;

    WifiSeekCancelListener(WifiSeekActivity wifiSeekActivity) {
        this.activity = wifiSeekActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // msgFinishWifi
        activity.seekHandler.sendMessage(activity.seekHandler.obtainMessage(12));
    }

}
