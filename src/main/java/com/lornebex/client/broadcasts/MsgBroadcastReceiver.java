/*
 * Receiver that ReceiverRegistry registers for the message action; it hands each received
 * broadcast unchanged to the listener given at construction.
 */
package com.lornebex.client.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MsgBroadcastReceiver extends BroadcastReceiver {
    final BroadcastListener listener;

    MsgBroadcastReceiver(BroadcastListener listener) {
		super();
		this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
		listener.onBroadcast(context, intent);
    }
}
