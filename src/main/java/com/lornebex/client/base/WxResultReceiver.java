package com.lornebex.client.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Forwards the WeChat result broadcast to payHandler as message 4, with the whole Intent attached.
 * Intents without the wx_result extra are dropped.
 */
class WxResultReceiver extends BroadcastReceiver {

	final BasePayFragment fragment;

	WxResultReceiver(BasePayFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && intent.hasExtra("wx_result")) {
			Message msg = fragment.payHandler.obtainMessage();
			msg.what = 4;
			msg.obj = intent;
			fragment.payHandler.sendMessage(msg);
		}
	}

}
