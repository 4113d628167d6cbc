/*
 * Keeps a static synchronized list of listeners; when a broadcast finds the network available it
 * notifies each listener and then calls MsgServiceLauncher.startIfLoggedIn. A broadcast without
 * network does nothing.
 */
package com.lornebex.client.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.service.MsgServiceLauncher;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LogUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NetworkStateReceiver extends BroadcastReceiver {
    private final String TAG = "NetworkStateReceiver";
    private static List<NetworkStateListener> listeners = Collections
	    .synchronizedList(new LinkedList<NetworkStateListener>());

    @Override
    public void onReceive(Context context, Intent intent) {
		if (DeviceUtil.isNetworkAvailable(context)) {
		    LogUtil.logDebug(TAG, "连接上网络");
		    // Iterating from the end lets a listener remove itself during its callback without
		    // shifting the indices still to visit.
		    for (int i = listeners.size() - 1; i >= 0; i--) {
				if (listeners.get(i) != null)
				    listeners.get(i).onNetworkConnected();
		    }

		    LogUtil.logDebug(TAG, "启动消息后台");
		    MsgServiceLauncher.startIfLoggedIn(context);
		}
    }

    public static void addListener(NetworkStateListener listener) {
		// Adding an already registered listener is ignored, so each listener is notified once per
		// broadcast.
		if (!listeners.contains(listener)) {
		    listeners.add(listener);
		}
    }

    public static void removeListener(NetworkStateListener listener) {
		if (listeners.contains(listener)) {
		    listeners.remove(listener);
		}
    }

}
