/*
 * Runs only while the activity holds a connectingBssid, mapping the current supplicant state to
 * status text and then posting message 8 to the activity's handler. FOUR_WAY_HANDSHAKE gives the
 * pwd_error string and ASSOCIATING gives the associating string; any other state leaves
 * associatingText unchanged.
 */
package com.lornebex.client.ui.wifi;

import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;

import com.lornebex.client.R;

class ConnectStateTask implements Runnable {
	final WifiManagerActivity activity;

	ConnectStateTask(WifiManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		WifiInfo info = null;
		SupplicantState state = null;
		String statusText = "";
		try {
			// Any throwable from the system call counts as no connection info, which leaves state
			// null.
			info = activity.wifiManager.getConnectionInfo();
		} catch (Throwable e) {
			info = null;
			e.printStackTrace();
		}

		if (info != null) {
			state = info.getSupplicantState();
		}

		if (activity.connectingBssid != null) {
			if (state != null && state == SupplicantState.FOUR_WAY_HANDSHAKE) {
				statusText = activity.getString(R.string.pwd_error);
			} else if (state != null && state == SupplicantState.ASSOCIATING) {
				statusText = activity.getString(R.string.associating);
			} else {
				statusText = "";
			}
			if (!"".equals(statusText)) {
				activity.associatingText = statusText;
			}

			activity.handler.sendEmptyMessage(8);
		}
	}
}
