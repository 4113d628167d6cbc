/*
 * Forwards WiFi status events to WifiManagerActivity. Enable and disable events refresh its
 * switch, while a connection event posts message 3 and calls onNetworkChanged. Disconnect and
 * connecting events are ignored.
 */
package com.lornebex.client.ui.wifi;

import android.content.Context;
import android.content.Intent;

/**
 * 注册接受Wifi状态变化的接口
 *
 */
class WifiActivityListener implements WifiStatusCallback {
	final WifiManagerActivity activity;

	WifiActivityListener(WifiManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnected(Context context, Intent intent) {
		// Removing any pending message 3 first keeps at most one in the queue.
		activity.handler.removeMessages(3);
		activity.handler.sendEmptyMessage(3);
		activity.onNetworkChanged(context, intent, true);
	}

	@Override
	public void onDisabled() {
		activity.updateWifiSwitch();
	}

	@Override
	public void onConnecting(Context context, Intent intent) {
	}

	@Override
	public void onEnabled() {
		activity.updateWifiSwitch();
	}

}
