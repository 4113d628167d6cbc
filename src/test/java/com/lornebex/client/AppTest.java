package com.lornebex.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.MerchantInfoBean;
import com.lornebex.client.broadcasts.NetworkChangeReceiver;
import com.lornebex.client.broadcasts.NetworkStateReceiver;
import com.lornebex.client.broadcasts.NotLoginStateReceiver;
import com.lornebex.client.config.AppState;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.preference.AppParameterStore;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;
import com.lornebex.client.ui.merchant.MerMainFragmentActivity;
import com.lornebex.client.ui.merchant.MerchantListFragment;
import com.lornebex.client.ui.pay.PayActivity;
import com.lornebex.client.ui.product.CategorizationActivity;
import com.lornebex.client.ui.wifi.ShopWifi;
import com.lornebex.client.ui.wifi.WifiConnector;
import com.lornebex.client.util.LocationHelper;
import com.lornebex.client.widget.filter.CascadeItem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.Backend;

/**
 * Base of the app's tests: one backend replacement per JVM (ServerConfig reads its address
 * once), seed data put back before each test, and helpers that run the app's looper while its
 * worker threads talk to the backend.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {
	protected static final Backend backend = startBackend();

	/**
	 * Picks the backend's port before Robolectric makes the first application: MyApplication's
	 * onCreate already loads ServerConfig (through LogUtil), which reads "server.base" once; the
	 * same for the push peer's UDP port ("push.host", which Backend.start binds).
	 */
	public static class Runner extends RobolectricTestRunner {
		static {
			try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
					DatagramSocket d = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
				System.setProperty("server.base", "http://127.0.0.1:" + s.getLocalPort());
				System.setProperty("push.host", "127.0.0.1:" + d.getLocalPort());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}
	}

	private static Backend startBackend() {
		try {
			String base = System.getProperty("server.base");
			return Backend.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Seed data back in the backend, and the app-wide state back as a fresh start of the app has
	 * it: Robolectric gives each test a new Application, but statics and singletons live as long
	 * as the JVM. A test that needs other state sets it in its own @Before (which runs after this).
	 */
	@Before
	public void freshStart() throws Exception {
		backend.reset();
		Application app = RuntimeEnvironment.getApplication();
		// the login and the location that LoginInfoBean caches (null: nothing stored)
		LoginInfoBean login = LoginInfoBean.getInstance(app);
		login.clearData();
		login.setLocationLat(null);
		login.setLocationLot(null);
		login.setLocationAddr(null);
		// not on a shop's Wi-Fi, no fix yet, nothing unread
		MyApplication.setCurrentMerchant(null);
		MyApplication.merchantCache.clear();
		MyApplication.routerInfo.setSmac("");
		MyApplication.routerInfo.setLanip("");
		MyApplication.routerInfo.setWanip("");
		MerchantInfoBean.getInstance().setBuiId("");
		MerchantInfoBean.getInstance().setBuiName("");
		MyApplication.locationReceived = false;
		MyApplication.notifyLocationFailure = true;
		MyApplication.locationRefreshEnabled = false;
		MyApplication.inBackground = false;
		MyApplication.newsCounter.newsCenterNewsNumber = MyApplication.newsCounter.dingNewsNumber = 0;
		MyApplication.newsCounter.merNewsNumber = MyApplication.newsCounter.myDeliveryNumber = 0;
		// a client left started has lost its delivery (the looper is reset) and would never report
		LocationHelper.getInstance().stopLocation();
		// the singleton keeps the preferences file of the test that made it
		AppParameterStore.getInstance(app).clearPrefs();
		NetworkChangeReceiver.authEnabled = true; // WifiSeekActivity puts it back only in onDestroy
		NetworkChangeReceiver.lastNetworkChangeTime = NetworkChangeReceiver.lastConnectivityChangeTime = 0;
		NetworkChangeReceiver.lastLoginPromptTime = 0;
		ShopWifi.noSignIn();
		WifiConnector.pendingConnection.reset();
		// a login that the blank keys never finish leaves isLogining set (its worker waits in
		// Looper.loop for good; the pool has no bound) and would queue every later request
		Method resetLoginState = RequestManager.class.getDeclaredMethod("resetLoginState");
		resetLoginState.setAccessible(true);
		resetLoginState.invoke(null);
		RequestManager.cacheDataList.clear();
		// screens of earlier tests that never reached onDestroy
		clearStatic(NotLoginStateReceiver.class, "activities");
		clearStatic(NetworkStateReceiver.class, "listeners");
		TabMainActivity.instance = null;
		TabMainActivity.tabBarHeight = 0;
		DeliveryMerchantListActivity.instance = null;
		MerProductListActivity.instance = null;
		PayActivity.instance = null;
		MerMainFragmentActivity.instance = null;
		MerchantListFragment.instance = null;
		CategorizationActivity.instance = null;
		// the state screens share
		AppState.defaultAddressId = AppState.selectedIndex = -1;
		AppState.selection = 0;
		AppState.cachedBitmap = null;
		AppState.needRefresh = AppState.isCheckAddress = AppState.isEditingInput = AppState.addressChanged = AppState.autoConnectEnabled = false;
		AppState.defaultAddressText = AppState.managedBuiId = AppState.lotteryChassisUrl = AppState.userRealName = AppState.currentAddress = "";
		AppState.selectedItem = new CascadeItem();
		AppState.defaultItem = new CascadeItem();
		AppState.locationCity = new CascadeItem();
		AppState.selectedCity = new CascadeItem();
		AppState.itemList.clear();
		AppState.cities.clear();
	}

	/** Empties a private static list that has no method to do so. */
	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		((Collection<?>) field.get(null)).clear();
	}

	/** The preferences a login earlier left: user 1001 (who manages merchants 1 and 2). */
	protected static void storedLogin() {
		storedLogin("1001", "13800000001", "U1001seedtoken", "B1001seedtoken");
	}

	protected static void storedLogin(String userId, String mobile, String token, String btoken) {
		LoginInfoBean login = LoginInfoBean.getInstance(RuntimeEnvironment.getApplication());
		login.setUserid(userId);
		login.setMobile(mobile);
		login.setPassword("e10adc3949ba59abbe56e057f20f883e");
		login.setToken(token);
		login.setBtoken(btoken);
		login.setKey("K" + userId + "seedkey");
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		idle();
		return c.get();
	}

	/** Runs what the main looper has due now. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's clock run on by ms, running what falls due. */
	protected static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs the main looper while worker threads work, until the condition holds (30 s at most: a
	 * loaded CI machine may be slow; it only costs time when a test fails).
	 */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The next activity that the app started (null if none). */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
