package com.lornebex.client.ui.wifi;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lornebex.client.R;
import com.lornebex.client.util.WifiUtils;

/**
 * Handles the cancel/save and connect buttons of the dialog for one network; actionType decides
 * which path each button takes.
 */
class ConnectDialogClickListener implements android.view.View.OnClickListener {
	final WifiManagerActivity activity;
	final int actionType;
	final int networkId;
	final EditText passwordInput;
	final String ssid;
	final String bssid;
	final int securityType;
	final Dialog dialog;

	ConnectDialogClickListener(WifiManagerActivity activity, int actionType,
			int networkId, EditText passwordInput, String ssid, String bssid,
			int securityType, Dialog dialog) {
		this.activity = activity;
		this.actionType = actionType;
		this.networkId = networkId;
		this.passwordInput = passwordInput;
		this.ssid = ssid;
		this.bssid = bssid;
		this.securityType = securityType;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String password;
		switch (view.getId()) {
		case R.id.btn_wifi_cancel_save:
			// With ACTION_DISCONNECT, the saved network is removed by ID, its SSID is recorded as
			// pending, and the row is marked as associating. Otherwise every matching
			// configuration is dropped and the selection is cleared.
			if (actionType == WifiManagerActivity.ACTION_DISCONNECT) {
				WifiConnector.pendingConnection
				.setPendingSsid(ssid);

				WifiUtils.removeNetwork(activity, networkId);
				markConnecting();
			} else {
				WifiUtils.removeConfiguredNetworks(activity, ssid, bssid);
				resetSelection();
			}
			break;
		case R.id.btn_wifi_connect:
			// ACTION_FORGET re-enables the saved network; other types add a new one with the typed
			// password.
			if (actionType == WifiManagerActivity.ACTION_FORGET) {
				WifiUtils.enableNetwork(activity, networkId);
			} else {
				password = passwordInput.getText().toString();
				WifiUtils.addNetwork(activity, ssid, bssid, password,
						securityType);
			}
			WifiConnector.pendingConnection
					.setPendingSsid(ssid);
			markConnecting();
			break;
		}

		// Dismiss runs after every click, and a failure is only logged.
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resetSelection() {
		activity.selectedBssid = null;
		activity.connectingBssid = null;
		activity.handler.removeMessages(3);
		activity.handler.sendEmptyMessage(3);
	}

	private void markConnecting() {
		// Copying the selection into connectingBssid makes ConnectStateTask start reporting status
		// for it.
		activity.connectingBssid = activity.selectedBssid;
		activity.associatingText = activity
				.getString(R.string.associating);
		activity.handler.removeMessages(3);
		activity.handler.sendEmptyMessage(3);
	}
}
