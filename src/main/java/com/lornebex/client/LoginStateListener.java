package com.lornebex.client;

import android.content.Context;
import android.content.Intent;

import com.lornebex.client.broadcasts.BroadcastListener;

/**
 * A pushed message has been counted: the tab bar's user dot follows the news counters.
 */
class LoginStateListener implements BroadcastListener {
    final TabMainActivity activity;

    LoginStateListener(TabMainActivity activity) {
        this.activity = activity;
    }

    public void onBroadcast(Context context, Intent intent) {
        activity.updateUserDot();
    }
}
