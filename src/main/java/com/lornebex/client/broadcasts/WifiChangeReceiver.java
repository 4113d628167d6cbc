/*
 * Receiver that ReceiverRegistry registers for Wi-Fi on/off, network and supplicant state actions;
 * it forwards each received broadcast unchanged to the listener given at construction.
 */
package com.lornebex.client.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiChangeReceiver extends BroadcastReceiver {
    final BroadcastListener listener;

    WifiChangeReceiver(BroadcastListener listener) {
		super();
		this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
		listener.onBroadcast(context, intent);
    }

}
