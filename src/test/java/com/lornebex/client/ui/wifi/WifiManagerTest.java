/*
 * Tests WifiManagerActivity using ShopWifi's shadow helpers. open() seeds the scan results and
 * turns Wi-Fi on, then waits until the free and other lists together show one row per scan result.
 * names, row and text find rows by their tv_wifi_hot_name. The sign-in tests start the shop router
 * with routerUp, and the @After stops it. authStatuses reads back the app's WifiAuthChange
 * broadcasts.
 */
package com.lornebex.client.ui.wifi;

import static com.lornebex.client.ui.wifi.ShopWifi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.MerchantInfoBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.WebWifiActions;

/** The Wi-Fi manager screen; the shop Wi-Fi sign-in that it starts. */
public class WifiManagerTest extends AppTest {
	/**
	 * A third, open network that is not the shop's.
	 */
	private static final String CAFE_SSID = "Cafe Guest", CAFE_BSSID = "aa:bb:cc:30:00:03";

	private static WifiManagerActivity open(ScanResult... aps) {
		shadowOf(wifi()).setScanResults(Arrays.asList(aps));
		wifi().setWifiEnabled(true);
		WifiManagerActivity a = start(WifiManagerActivity.class);
		// The rows are built asynchronously, so the wait is on the total. If any scan result
		// produces no row, or more than one, the wait never succeeds.
		waitUntil(() -> names(a, R.id.ll_wifi_free_hot).size() + names(a, R.id.ll_wifi_seek_hot).size() == aps.length);
		return a;
	}

	private static List<String> names(WifiManagerActivity a, int list) {
		List<String> out = new ArrayList<String>();
		ViewGroup g = (ViewGroup) a.findViewById(list);
		for (int i = 0; i < g.getChildCount(); i++) {
			// Collects names in display order, so the equality checks also check order.
			out.add(text(g.getChildAt(i), R.id.tv_wifi_hot_name));
		}
		return out;
	}

	private static View row(WifiManagerActivity a, String ssid) {
		// Searches the free list before the others. It returns null when no row matches, so tap on
		// an unlisted name fails with a NullPointerException.
		for (int list : new int[] {R.id.ll_wifi_free_hot, R.id.ll_wifi_seek_hot}) {
			ViewGroup g = (ViewGroup) a.findViewById(list);
			for (int i = 0; i < g.getChildCount(); i++) {
				if (ssid.equals(text(g.getChildAt(i), R.id.tv_wifi_hot_name))) {
					return g.getChildAt(i);
				}
			}
		}
		return null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Dialog tap(WifiManagerActivity a, String ssid) {
		row(a, ssid).performClick();
		// Returns the most recent dialog. If the tap opened none, this may be a dialog from an
		// earlier tap.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void listsNetworksAndConnectsWithAPassword() {
		WifiManagerActivity a = open(ap(SHOP_SSID, SHOP_BSSID, "[ESS]", -50),
				ap(HOME_SSID, HOME_BSSID, "[WPA2-PSK-CCMP][ESS]", -60), ap(CAFE_SSID, CAFE_BSSID, "[ESS]", -70));
		// the shop's free Wi-Fi is listed apart; the others by name
		assertEquals(Arrays.asList(SHOP_SSID), names(a, R.id.ll_wifi_free_hot));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_free_wifi).getVisibility());
		assertEquals("Not connected", text(row(a, SHOP_SSID), R.id.tv_wifi_hot_label));
		// Cafe is listed before Home even though Home's signal, -60, is stronger than Cafe's -70.
		assertEquals(Arrays.asList(CAFE_SSID, HOME_SSID), names(a, R.id.ll_wifi_seek_hot));

		// a secured network asks for its password: under 8 characters Connect stays off
		Dialog d = tap(a, HOME_SSID);
		EditText password = (EditText) d.findViewById(R.id.edt_wifi_password);
		password.setText("short");
		// "short" has 5 characters, so the button stays disabled.
		assertFalse(d.findViewById(R.id.btn_wifi_connect).isEnabled());
		password.setText("secret123");
		d.findViewById(R.id.btn_wifi_connect).performClick();
		// Index 0 is the home network because nothing was configured before this test.
		WifiConfiguration home = wifi().getConfiguredNetworks().get(0);
		assertEquals("\"" + HOME_SSID + "\"", home.SSID);
		// SSID and key are stored inside quotes, the form WifiConfiguration uses for text values.
		assertEquals("\"secret123\"", home.preSharedKey);
		// The app enabled the network it had just added.
		assertEquals(home.networkId, (int) shadowOf(wifi()).getLastEnabledNetwork().first);
		waitUntil(() -> a.getString(R.string.associating).equals(text(row(a, HOME_SSID), R.id.tv_wifi_hot_label)));

		// an open one is joined at once
		row(a, CAFE_SSID).performClick();
		// The open network is saved as a second configuration with no password dialog.
		assertEquals(2, wifi().getConfiguredNetworks().size());
		assertTrue(shadowOf(wifi()).isNetworkEnabled(shadowOf(wifi()).getLastEnabledNetwork().first));
	}

	@Test
	public void disconnectsForgetsAndSwitchesWifiOff() {
		// The id from addNetwork is passed to join, so the connection info's networkId matches a
		// saved configuration and the row reads "Connected".
		int homeId = wifi().addNetwork(config(HOME_SSID, HOME_BSSID));
		wifi().addNetwork(config(CAFE_SSID, CAFE_BSSID));
		join(HOME_SSID, HOME_BSSID, homeId);
		WifiManagerActivity a = open(ap(HOME_SSID, HOME_BSSID, "[WPA2-PSK-CCMP][ESS]", -60),
				ap(CAFE_SSID, CAFE_BSSID, "[ESS]", -70));
		assertEquals("Connected", text(row(a, HOME_SSID), R.id.tv_wifi_hot_label));
		assertEquals("Saved", text(row(a, CAFE_SSID), R.id.tv_wifi_hot_label));

		// the joined network offers no Connect; leaving it drops it
		Dialog d = tap(a, HOME_SSID);
		assertEquals(View.GONE, d.findViewById(R.id.ll_wifi_connect_block).getVisibility());
		d.findViewById(R.id.btn_wifi_cancel_save).performClick();
		// Leaving the joined network removes its configuration, leaving only the cafe's.
		assertEquals(1, wifi().getConfiguredNetworks().size());
		// a saved one can be forgotten
		tap(a, CAFE_SSID).findViewById(R.id.btn_wifi_cancel_save).performClick();
		assertTrue(wifi().getConfiguredNetworks().isEmpty());

		// the switch turns Wi-Fi off and hides the list; the status line follows the system
		a.findViewById(R.id.cb_wifi_switch).performClick();
		assertFalse(wifi().isWifiEnabled());
		assertEquals(View.GONE, a.findViewById(R.id.sv_wifi_open_wifi).getVisibility());
		// The state broadcast is sent by hand, and idle runs the receiver, before the status line
		// is read.
		broadcastState(WifiManager.WIFI_STATE_DISABLED);
		idle();
		assertEquals("Wi-Fi off", ((TextView) a.findViewById(R.id.tv_explain)).getText().toString());
		assertTrue(a.findViewById(R.id.cb_wifi_switch).isEnabled());
	}

	@After
	public void routerDown() {
		// Runs after every test, including those that never started the router.
		WebWifiActions.stopRouter();
	}

	private static WifiConfiguration config(String ssid, String bssid) {
		WifiConfiguration c = new WifiConfiguration();
		c.SSID = "\"" + ssid + "\"";
		c.BSSID = bssid;
		c.status = WifiConfiguration.Status.ENABLED;
		return c;
	}

	@Test
	public void joiningTheShopsWifiSignsIn() throws Exception {
		storedLogin();
		routerUp(backend);
		// Clears the merchant and the sign-in flag that an earlier test may have left, so the
		// checks below see only this sign-in.
		MyApplication.setCurrentMerchant(null);
		noSignIn();
		WifiManagerActivity a = open(ap(SHOP_SSID, SHOP_BSSID, "[ESS]", -50));

		// join sets the shadow connection, DHCP and NetworkInfo state. The broadcast then delivers
		// NETWORK_STATE_CHANGED with the SSID in quotes as extra info.
		broadcast(join(SHOP_SSID, SHOP_BSSID, 1));
		idle();
		assertEquals("Connected: " + SHOP_SSID, ((TextView) a.findViewById(R.id.tv_explain)).getText().toString());
		// A status of 1 among the WifiAuthChange broadcasts marks a finished sign-in.
		waitUntil(() -> authStatuses().contains(1));
		assertEquals("Golden Duck House", MyApplication.getCurrentMerchant().getName());
		assertEquals("1", MerchantInfoBean.getInstance().getBuiId());
		// the backend gave user 1001 a key for merchant 1's router, whose LAN MAC the phone found
		JsonObject auth = backend.store().table("wifi_auths").get(0);
		assertEquals(1001, auth.get("pus_id").getAsInt());
		assertEquals(1, auth.get("bui_id").getAsInt());
		assertEquals("AA:BB:CC:00:00:01", auth.get("smac").getAsString());
	}

	@Test
	public void aRouterTheBackendDoesNotKnowGivesNoShop() throws Exception {
		storedLogin();
		routerUp(backend);
		MyApplication.setCurrentMerchant(null);
		noSignIn();
		// With merchant 1's gateway_secret removed, the backend cannot match the router, so the
		// sign-in ends without a shop.
		backend.store().find("merchants", "bui_id", 1).remove("gateway_secret");
		WifiManagerActivity a = open(ap(SHOP_SSID, SHOP_BSSID, "[ESS]", -50));

		broadcast(join(SHOP_SSID, SHOP_BSSID, 1));
		idle();
		// Checked right after idle: the sign-in has started, and the next line waits for it to
		// end.
		assertTrue(signingIn());
		waitUntil(() -> !signingIn());
		assertNull(MyApplication.getCurrentMerchant());
		assertFalse(authStatuses().contains(1));
		assertTrue(backend.store().table("wifi_auths").isEmpty());
	}

	/** The statuses of the WifiAuthChange broadcasts sent so far. */
	static List<Integer> authStatuses() {
		List<Integer> out = new ArrayList<Integer>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.lornebex.client.broadcasts.WifiAuthChange".equals(i.getAction())) {
				// A broadcast without a status extra counts as 0.
				out.add(i.getIntExtra("status", 0));
			}
		}
		return out;
	}
}
