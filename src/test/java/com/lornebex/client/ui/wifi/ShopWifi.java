package com.lornebex.client.ui.wifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import server.Backend;
import server.WebWifiActions;

/**
 * The phone's Wi-Fi as the system reports it (Robolectric's shadows): the networks in range, the
 * one joined, and its DHCP gateway, which is this machine (where the shop router's stand-in runs).
 */
public final class ShopWifi {
	/** The shop's network (merchant 1's router) and the phone's own network at home. */
	public static final String SHOP_SSID = "GoldenDuck-77.NET", SHOP_BSSID = "aa:bb:cc:10:00:01";
	public static final String HOME_SSID = "HomeNet", HOME_BSSID = "aa:bb:cc:20:00:02";

	public static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	public static ScanResult ap(String ssid, String bssid, String capabilities, int level) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = bssid;
		r.capabilities = capabilities;
		r.level = level;
		return r;
	}

	/** Joined to the network (Wi-Fi on, supplicant done, gateway 127.0.0.1); returns what the system broadcasts. */
	public static NetworkInfo join(String ssid, String bssid, int networkId) {
		WifiManager wm = wifi();
		wm.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setNetworkId(networkId);
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(wm).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007f; // 127.0.0.1, first octet in the low byte
		shadowOf(wm).setDhcpInfo(dhcp);
		return network(NetworkInfo.State.CONNECTED, "\"" + ssid + "\"");
	}

	/** The Wi-Fi network in the given state, as ConnectivityManager reports it. */
	public static NetworkInfo network(NetworkInfo.State state, String extra) {
		NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
				ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf(ni).setExtraInfo(extra);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
		shadowOf(cm).setActiveNetworkInfo(ni);
		return ni;
	}

	/** What the system sends when the Wi-Fi network's state changes. */
	public static void broadcast(NetworkInfo ni) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
	}

	/**
	 * Starts the shop router's stand-in, waiting up to a minute while another run of these tests
	 * holds port 8000.
	 */
	public static void routerUp(Backend backend) throws InterruptedException {
		for (int i = 0; !WebWifiActions.startRouter(backend); i++) {
			assertTrue("port 8000 is taken: the shop router stand-in can't start", i < 300);
			Thread.sleep(200);
		}
	}

	/** Whether a sign-in (WifiAuthenticator) is under way. */
	public static boolean signingIn() {
		return WifiAuthenticator.authInProgress;
	}

	/** Forgets a sign-in that an earlier test left under way. */
	public static void noSignIn() {
		WifiAuthenticator.authInProgress = false;
	}

	/** What the system sends when Wi-Fi is switched on or off. */
	public static void broadcastState(int state) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
	}
}
