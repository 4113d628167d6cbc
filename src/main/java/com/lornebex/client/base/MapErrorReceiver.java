/*
 * Receiver registered by BaseMapActivity for two map SDK error actions; each of these actions
 * shows its own toast, and any other action is ignored.
 */
package com.lornebex.client.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.R;
import com.lornebex.client.util.ToastUtil;

public class MapErrorReceiver extends BroadcastReceiver {

    final BaseMapActivity activity;

    public MapErrorReceiver(BaseMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // These action strings must match those added to the IntentFilter in
        // BaseMapActivity.onCreate.
        if (action.equals("permission check error")) {
            ToastUtil.show(context, R.string.baidu_key_hint);
        } else if (action.equals("network error")) {
            ToastUtil.show(context, R.string.networking_failure);
        }
    }
}
