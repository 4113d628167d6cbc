/*
 * Waits for the activity's Wi-Fi connection info first, and only then asks its wifi helper to
 * connect.
 */
package com.lornebex.client.ui.usercenter;

import com.lornebex.client.util.WifiUtils;

class UserActivityRefreshTask implements Runnable {
	final UserActivity activity;

	UserActivityRefreshTask(UserActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		WifiUtils.waitForConnectionInfo(activity);
		activity.wifiHelper.connectWifi();
	}
}
