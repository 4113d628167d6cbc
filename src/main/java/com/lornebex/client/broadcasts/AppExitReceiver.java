/*
 * Receiver that ReceiverRegistry registers for the app-exit action; it forwards each broadcast it
 * receives, unchanged, to the listener given at construction.
 */
package com.lornebex.client.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppExitReceiver extends BroadcastReceiver {
    final BroadcastListener listener;

    AppExitReceiver(BroadcastListener listener) {
	super();
	this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	listener.onBroadcast(context, intent);
    }

}
