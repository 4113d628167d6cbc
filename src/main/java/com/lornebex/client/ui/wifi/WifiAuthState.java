package com.lornebex.client.ui.wifi;

/**
 * Last Wi-Fi authentication outcome, set by WifiAuthenticator: 0 authing, 1 authed, 2 failed.
 */
public class WifiAuthState {
	public static int state;
}
