/*
 * Mirrors Wi-Fi state onto UserActivity's status text color: wifi_explain when connected and gray
 * otherwise. Enable and disable events also refresh the activity's switch through
 * updateWifiSwitch, and connecting events change nothing.
 */
package com.lornebex.client.ui.usercenter;

import android.content.Context;
import android.content.Intent;

import com.lornebex.client.R;
import com.lornebex.client.ui.wifi.WifiStatusCallback;

class UserActivityWifiListener implements WifiStatusCallback {
	final UserActivity activity;

	UserActivityWifiListener(UserActivity a) {
		this.activity = a;
	}

	@Override
	public void onDisconnected() {
		activity.wifiStatusView.setTextColor(activity.getResources().getColor(R.color.gray));
	}

	@Override
	public void onConnecting(Context context, Intent intent) {
	}

	@Override
	public void onConnected(Context context, Intent intent) {
		activity.wifiStatusView.setTextColor(activity.getResources().getColor(R.color.wifi_explain));
	}

	@Override
	public void onDisabled() {
		activity.wifiStatusView.setTextColor(activity.getResources().getColor(R.color.gray));
		activity.updateWifiSwitch();
	}

	@Override
	public void onEnabled() {
		activity.wifiStatusView.setTextColor(activity.getResources().getColor(R.color.gray));
		activity.updateWifiSwitch();
	}
}
