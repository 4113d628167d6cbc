/*
 * Tests of the connectivity receivers, driven by ShopWifi's join and state broadcasts. Before each
 * test the shop router is brought up against the backend, and no merchant, sign-in or earlier shop
 * visit is left; after each test the router is stopped. The tests check four cases: sign-in and
 * clearing on Wi-Fi off, a refused key, the prompt for a logged-out user, and starting the push
 * service.
 */
package com.lornebex.client.broadcasts;

import static com.lornebex.client.ui.wifi.ShopWifi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MerchantInfoBean;
import com.lornebex.client.preference.AppParameterStore;
import com.lornebex.client.service.MsgService;
import com.lornebex.client.ui.launch.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.WebWifiActions;

/** The manifest's connectivity receivers (NetworkChangeReceiver, NetworkStateReceiver, UserPresentReceiver). */
public class NetworkChangeReceiverTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AppParameterStore shopState;

	@Before
	public void noShopYet() throws Exception {
		routerUp(backend);
		MyApplication.setCurrentMerchant(null);
		noSignIn();
		shopState = AppParameterStore.getInstance(app);
		// Merchant "0" and a zero skip time, so no earlier shop visit changes how the join is
		// handled.
		shopState.setLastConnMer("0");
		shopState.setLastSkipMerTime(0);
	}

	@After
	public void routerDown() {
		WebWifiActions.stopRouter();
	}

	@Test
	public void joiningAsAUserSignsInAndWifiOffClearsTheShop() {
		storedLogin();
		broadcast(join(SHOP_SSID, SHOP_BSSID, 1));
		// A one-slot array lets the lambda keep the intent that it takes off the queue.
		Intent[] tabs = new Intent[1];
		waitUntil(() -> (tabs[0] = nextStarted()) != null);
		// signed in at merchant 1: the tabs open to show it
		assertEquals(TabMainActivity.class.getName(), tabs[0].getComponent().getClassName());
		assertTrue(tabs[0].getBooleanExtra("onFirstLoad", false));
		assertEquals("Golden Duck House", MyApplication.getCurrentMerchant().getName());
		assertEquals("1", shopState.getLastConnMer());

		// Turning Wi-Fi off clears the shop and the merchant id and records when the connection
		// ended.
		wifi().setWifiEnabled(false);
		broadcastState(WifiManager.WIFI_STATE_DISABLED);
		idle();
		assertNull(MyApplication.getCurrentMerchant());
		assertEquals("", MerchantInfoBean.getInstance().getBuiId());
		assertTrue(shopState.getLastConnTime() > 0);
	}

	@Test
	public void aKeyTheRouterRefusesClearsTheShop() {
		storedLogin();
		// the backend's secret for merchant 1 no longer matches its router's
		backend.store().find("merchants", "bui_id", 1).addProperty("gateway_secret", "changed");
		broadcast(join(SHOP_SSID, SHOP_BSSID, 1));
		idle();
		// Sign-in is under way right after the broadcast; once it ends, one key was issued, yet no
		// shop is set and no screen starts.
		assertTrue(signingIn());
		waitUntil(() -> !signingIn());
		assertEquals(1, backend.store().table("wifi_auths").size());
		assertNull(MyApplication.getCurrentMerchant());
		assertNull(nextStarted());
	}

	@Test
	public void withoutALoginTheFreeWifiIsAnnouncedOnceInTwoHours() throws Exception {
		// User id "0" with empty tokens counts as no login.
		storedLogin("0", "", "", "");
		NetworkChangeReceiver.lastLoginPromptTime = 0;
		broadcast(join(SHOP_SSID, SHOP_BSSID, 1));
		idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Free Wi-Fi found nearby", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// No key row, so no sign-in was tried for the logged-out user.
		assertTrue(backend.store().table("wifi_auths").isEmpty());

		nm.cancelAll();
		// Sleeps past networkChangeDelay so that the second join is not dropped as too soon; no
		// new notification then comes from the prompt's time limit.
		Thread.sleep(NetworkChangeReceiver.networkChangeDelay + 50);
		broadcast(join(SHOP_SSID, SHOP_BSSID, 1));
		idle();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void connectivityAndUnlockStartThePushServiceOfAUser() {
		storedLogin();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		Intent s = shadowOf(app).getNextStartedService();
		assertEquals(MsgService.class.getName(), s.getComponent().getClassName());
		assertEquals(1001, s.getIntExtra("userid", 0));
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertNotNull(shadowOf(app).getNextStartedService());

		// With user id "0", unlocking starts no service.
		LoginInfoBean.getInstance(app).setUserid("0");
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
