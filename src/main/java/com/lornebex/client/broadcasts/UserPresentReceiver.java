/*
 * Calls MsgServiceLauncher.startIfLoggedIn with the receiving context on every broadcast it
 * receives, whatever the action.
 */
package com.lornebex.client.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.service.MsgServiceLauncher;
import com.lornebex.client.util.LogUtil;

public class UserPresentReceiver extends BroadcastReceiver {
    private final String TAG = "UserPresentReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
		LogUtil.logDebug(TAG, "启动消息后台");
		MsgServiceLauncher.startIfLoggedIn(context);
    }
}
