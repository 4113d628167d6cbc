/*
 * Broadcast listener that finishes the TabMainActivity it was built with on any broadcast,
 * ignoring the context and intent.
 */
package com.lornebex.client;

import android.content.Context;
import android.content.Intent;

import com.lornebex.client.broadcasts.BroadcastListener;

class CloseActivityReceiver implements BroadcastListener {
    final TabMainActivity activity;

    CloseActivityReceiver(TabMainActivity activity) {
        this.activity = activity;
    }

    public void onBroadcast(Context context, Intent intent) {
        activity.finish();
    }
}
