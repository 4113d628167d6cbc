/*
 * Updates the home page's Wi-Fi label from an authentication-status broadcast, mapping the integer
 * "status" extra to a text resource and writing it into the activity's wifiLabel.
 */
package com.lornebex.client.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornebex.client.R;

class AuthStatusReceiver extends BroadcastReceiver {

	final HomePageActivity activity;

	AuthStatusReceiver(HomePageActivity homeActivity) {
		super();
		activity = homeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as -1, which, like any value other than 0, 1 or 2, leaves the
		// label unchanged.
		switch (intent.getIntExtra("status", -1)) {
		case 0:
			activity.wifiLabel.setText(activity
					.getString(R.string.wifi_state_authing));
			break;
		case 1:
			activity.wifiLabel.setText(activity
					.getString(R.string.wifi_state_authed));
			break;
		case 2:
			activity.wifiLabel.setText(activity
					.getString(R.string.wifi_state_auth_fail));
			break;
		}
	}
}
