/*
 * Reacts only to failure, and only when built with delayed set: it schedules message 291 carrying
 * the stored intent on the activity's handler 1500 ms later. Success and cancel do nothing.
 */
package com.lornebex.client.ui.wifi;

import android.content.Intent;
import android.os.Message;

class DelayedIntentCallback implements AuthCallback {
	final WifiManagerActivity activity;
	final boolean delayed;
	final Intent intent;

	DelayedIntentCallback(WifiManagerActivity activity, boolean delayed,
			Intent activityIntent) {
		this.activity = activity;
		this.delayed = delayed;
		this.intent = activityIntent;
	}

	@Override
	public void onAuthSuccess() {

	}

	@Override
	public void onAuthFailure() {
		if (delayed) {
			// 失败的话再检查一遍
			Message m = activity.handler.obtainMessage(291, intent);
			activity.handler.sendMessageDelayed(m, 1500);
		}
	}

	@Override
	public void onAuthCancel() {

	}

}
