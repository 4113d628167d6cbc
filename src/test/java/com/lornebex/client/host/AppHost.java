package com.lornebex.client.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.launch.GuideActivity;
import com.lornebex.client.ui.launch.WelcomeActivity;
import com.lornebex.client.ui.wifi.ShopWifi;
import com.lornebex.client.ui.wifi.WifiAuthState;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import server.Backend;
import server.WebWifiActions;

/**
 * The start command (not a test): starts the backend replacement, then has Robolectric launch the
 * launcher, WelcomeActivity with MyApplication, and follows the app's own navigation (the guide on
 * a first run, the Wi-Fi seek screen, then the main tabs or registration), printing each screen and
 * saving a PNG of each under target/screens/. The phone is on the shop's Wi-Fi (ShopWifi), whose
 * router stand-in (port 8000) the app signs in to; when that port is taken it goes on without it.
 * -Dstart.login=stored (the default) starts with the
 * login that the seed's user 1001 left; -Dstart.login=none starts without one.
 */
public class AppHost {
	static final File SCREENS = new File("target/screens");

	public static void main(String[] args) throws IOException {
		Backend backend = Backend.start(0);
		System.setProperty("server.base", backend.url());
		System.out.println("backend replacement at " + backend.url() + "/api");
		if (WebWifiActions.startRouter(backend)) {
			System.out.println("shop router stand-in at http://127.0.0.1:" + WebWifiActions.ROUTER_PORT);
		} else {
			System.out.println("port " + WebWifiActions.ROUTER_PORT + " is taken: going on without the shop router stand-in");
		}
		Result result = new JUnitCore().run(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.out.println("backend: " + backend.store().table("wifi_auths").size() + " Wi-Fi gateway key(s) handed out");
		WebWifiActions.stopRouter();
		backend.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-hdpi")
	public static class Run {
		private int shot;

		@Test
		public void run() throws Exception {
			SCREENS.mkdirs();
			for (File old : SCREENS.listFiles()) {
				old.delete();
			}
			Application app = RuntimeEnvironment.getApplication();
			if (!"none".equals(System.getProperty("start.login", "stored"))) {
				LoginInfoBean login = LoginInfoBean.getInstance(app);
				login.setUserid("1001");
				login.setMobile("13800000001");
				login.setPassword("e10adc3949ba59abbe56e057f20f883e");
				login.setToken("U1001seedtoken");
				login.setBtoken("B1001seedtoken");
			}
			ShopWifi.join(ShopWifi.SHOP_SSID, ShopWifi.SHOP_BSSID, 1);
			System.out.println("phone on the shop's Wi-Fi " + ShopWifi.SHOP_SSID + " (" + ShopWifi.SHOP_BSSID + "), gateway 127.0.0.1");
			Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(app, WelcomeActivity.class);
			while (next != null) {
				Activity screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				run(300);
				if (screen instanceof GuideActivity) {
					// the user pages through the guide and taps its button
					ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guidepages);
					for (int page = 0; page < pager.getAdapter().getCount(); page++) {
						pager.setCurrentItem(page, false);
						run(100);
						save(screen, null, "page " + (page + 1));
					}
					screen.findViewById(R.id.btn_guide_finish).performClick();
				} else if (screen instanceof TabMainActivity) {
					System.out.println("   Wi-Fi sign-in: " + (WifiAuthState.state == 1
							? "signed in at " + MyApplication.getCurrentMerchant().getName()
							: WifiAuthState.state == 2 ? "failed" : "none"));
					showTabs((TabMainActivity) screen);
					return;
				} else {
					save(screen, null, "");
					if (screen.getClass().getPackage() != WelcomeActivity.class.getPackage()) {
						return; // past the start screens: registration or login waits for the user
					}
				}
				next = nextScreen(screen);
			}
		}

		/** Each of the five tabs, its page made from the tab's intent as the platform's TabHost does. */
		private void showTabs(TabMainActivity tabs) throws IOException {
			run(3000);
			int[] buttons = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
			for (int tab = 0; tab < buttons.length; tab++) {
				tabs.findViewById(buttons[tab]).performClick();
				TabHost host = tabs.getTabHost();
				Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
				Activity page = null;
				try {
					page = Robolectric.buildActivity(
							Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content).setup().get();
					shadowOf(page).setParent(tabs);
					shadowOf(tabs).setCurrentActivity(page);
					run(2000);
				} catch (Throwable e) {
					System.out.println("   tab " + tab + " page could not start: " + e);
				}
				save(tabs, page, "tab " + tab + (page == null ? "" : ": " + page.getClass().getSimpleName()));
			}
		}

		/** Runs the app until it starts its next screen (null when none comes within 30 s). */
		private static Intent nextScreen(Activity from) {
			for (int waited = 0; waited < 30000; waited += 100) {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					return next;
				}
				run(100);
			}
			System.out.println("   (no further screen from " + from.getClass().getSimpleName() + ")");
			return null;
		}

		/** Lets the app's clock and the real one run on together, so worker threads answer. */
		private static void run(int ms) {
			for (int step = 0; step < ms; step += 50) {
				shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}

		/** Prints the screen and saves its PNG; a tab's page is drawn into the tab content frame. */
		private void save(Activity screen, Activity page, String detail) throws IOException {
			View root = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			root.draw(canvas);
			if (page != null) {
				View frame = screen.findViewById(android.R.id.tabcontent);
				View content = page.getWindow().getDecorView();
				int[] at = new int[2];
				frame.getLocationInWindow(at);
				content.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
				content.layout(0, 0, frame.getWidth(), frame.getHeight());
				canvas.translate(at[0], at[1]);
				canvas.clipRect(0, 0, frame.getWidth(), frame.getHeight());
				content.draw(canvas);
			}
			String name = screen.getClass().getSimpleName();
			File file = new File(SCREENS, String.format("%02d-%s%s.png", ++shot, name,
					detail.isEmpty() ? "" : "-" + detail.replaceAll("[^A-Za-z0-9]+", "_")));
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(String.format("%2d. %s%s  -> %s", shot, name, detail.isEmpty() ? "" : " (" + detail + ")", file));
		}
	}
}
