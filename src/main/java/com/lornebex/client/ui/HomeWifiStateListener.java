/*
 * Tracks Wi-Fi state changes for the home page. Each callback sets activity.pageIndex: 0 when
 * Wi-Fi is disabled, 2 when connected, and 1 for enabled, connecting or disconnected. On connect
 * it also labels the authentication state from WifiAuthState.state, using the same 0, 1 and 2
 * mapping as AuthStatusReceiver.
 */
package com.lornebex.client.ui;

import android.content.Context;
import android.content.Intent;

import com.lornebex.client.R;
import com.lornebex.client.ui.wifi.WifiAuthState;
import com.lornebex.client.ui.wifi.WifiStatusCallback;

class HomeWifiStateListener implements WifiStatusCallback {

	final HomePageActivity activity;

	HomeWifiStateListener(HomePageActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onDisconnected() {
		activity.pageIndex = 1;
	}

	@Override
	public void onConnected(Context context, Intent intent) {
		activity.pageIndex = 2;
		switch (WifiAuthState.state) {
		// Any other state value keeps the label's current text.
		default:
			break;

		case 0:
			activity.wifiLabel.setText(activity.getString(R.string.wifi_state_authing));
			break;

		case 1:
			activity.wifiLabel.setText(activity.getString(R.string.wifi_state_authed));
			break;

		case 2:
			activity.wifiLabel.setText(activity.getString(R.string.wifi_state_auth_fail));
			break;
		}
	}

	@Override
	public void onDisabled() {
		activity.pageIndex = 0;
	}

	@Override
	public void onConnecting(Context context, Intent intent) {
		activity.pageIndex = 1;
	}

	@Override
	public void onEnabled() {
		activity.pageIndex = 1;
	}

}
