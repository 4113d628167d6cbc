/*
 * Holds the SSID the user chose to join plus a connecting flag. The single shared instance lives
 * in WifiConnector.pendingConnection, where the connect dialog records the chosen SSID.
 */
package com.lornebex.client.ui.wifi;

public class PendingConnection {
	private String ssid;
	private boolean connecting;
	
	public String getSsid() {
		// Null is reported as an empty string, so callers can compare the result without a null
		// check.
		return ssid == null ? "" : ssid ;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}
	
	/**
	 * just set the ssid ,and the connecting will set false
	 */
	public void setPendingSsid(String ssid) {
		this.ssid = ssid;
		this.connecting = false;
	}
	
	public boolean isConnecting() {
		return this.connecting;
	}
	
	public void reset() {
		this.ssid = "";
		this.connecting = false;
	}
	
	public void clearIfConnecting() {
		if(WifiConnector.pendingConnection.isConnecting()) {
			WifiConnector.pendingConnection.reset();
		}
	}
}
