/*
 * Builds and registers receivers that forward broadcasts to a caller's BroadcastListener: one for
 * the message action, one for app exit, and one for Wi-Fi on/off, network and supplicant state
 * changes. Each method returns the registered receiver, which the caller must keep in order to
 * unregister it, or null when nothing was registered.
 */
package com.lornebex.client.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.lornebex.client.util.LogUtil;

public class ReceiverRegistry {
    public static BroadcastReceiver registerMsgReceiver(Context context,
    	BroadcastListener listener) {
		// A null listener registers nothing and returns null, so callers must allow for a null
		// result.
		if (listener == null) {
		    return null;
		}
	
		BroadcastReceiver broadcastReceiver = new MsgBroadcastReceiver(
			listener);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.MSG_BROAD_ACTION);
		context.registerReceiver(broadcastReceiver, intentFilter);
		return broadcastReceiver;
    }

    public static BroadcastReceiver registerAppExitReceiver(Context context,
    	BroadcastListener listener) {
		if (listener == null) {
		    return null;
		}
	
		BroadcastReceiver broadcastReceiver = new AppExitReceiver(listener);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.APP_EXIT_ACTION);
		context.registerReceiver(broadcastReceiver, intentFilter);
		return broadcastReceiver;
    }

    public static BroadcastReceiver registerWifiChangeReceiver(Context context,
    	BroadcastListener listener) {
		if (listener == null) {
		    return null;
		}
		BroadcastReceiver broadcastReceiver = null;
		// Only the Wi-Fi registration is wrapped: if building or registering fails, the error is
		// logged and null is returned, the same result as a null listener.
		try {
		    broadcastReceiver = new WifiChangeReceiver(listener);
		    IntentFilter intentFilter = new IntentFilter();
		    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		    intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		    context.registerReceiver(broadcastReceiver, intentFilter);
		}
		catch (Exception e) {
		    broadcastReceiver = null;
		    e.printStackTrace();
		    LogUtil.logVerbose(ReceiverRegistry.class.getSimpleName(), 
		    	"广播注册失败--registerWifiChangeBroadcast");
		}
		return broadcastReceiver;
    }
}
