/*
 * Broadcast listener that routes three Wi-Fi system actions to the matching handler on its status
 * controller. Other actions are ignored.
 */
package com.lornebex.client.ui.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.lornebex.client.broadcasts.BroadcastListener;

class WifiEventForwarder implements BroadcastListener {
    final WifiStatusController owner;

    WifiEventForwarder(WifiStatusController statusController) {
        owner = statusController;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            try {
                // Exceptions from network-change handling are printed and swallowed. The
                // wifi-state and supplicant handlers below are not wrapped, so their exceptions
                // reach the caller.
                owner.handleNetworkChange(context, intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            owner.handleWifiState(context, intent);
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            owner.handleSupplicantState(context, intent);
        }
    }
}
