/*
 * Hands every received intent to WifiManagerActivity.onScanReceived and then hides its progress
 * bar, whatever the intent's action.
 */
package com.lornebex.client.ui.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Broadcast receiver to handle scan results
 * 
 */
class WifiStateReceiver extends BroadcastReceiver {
	final WifiManagerActivity activity;

	WifiStateReceiver(WifiManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onScanReceived(context, intent);
		activity.progressBar.setVisibility(View.GONE);
	}
}
