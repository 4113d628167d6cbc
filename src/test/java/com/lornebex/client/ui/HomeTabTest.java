/*
 * Exercises HomePageActivityNew hosted under TabMainActivity, and the older HomePageActivity,
 * against the in-process backend. setUp stores a login and a location in central Beijing and
 * resets the static city list and selections in AppState, so no city state from an earlier test
 * carries over. The web home shows a page from the app's files dir: index.zip is fetched, its MD5
 * is compared with the digest the server names (kept in verifyValue), and it is unpacked to
 * index_web/index.html. The page calls back into the app through the clickDispose JavaScript
 * bridge, which the share test drives directly.
 */
package com.lornebex.client.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.ui.share.ShareActivity;
import com.lornebex.client.util.PrefsUtils;
import com.lornebex.client.web.WebOnclickDispose;
import com.lornebex.client.widget.filter.CascadeItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.Store;

/** Home tab (the downloaded web bundle) and the older native home. */
public class HomeTabTest extends AppTest {
	private File filesDir;

	@Before
	public void setUp() {
		storedLogin();
		LoginInfoBean login = LoginInfoBean.getInstance(RuntimeEnvironment.getApplication());
		login.setLocationLat("39.908692");
		login.setLocationLot("116.397477");
		// AppState fields are static; clearing them keeps an earlier test's cities from counting
		// toward the exact size of 2 waited for below.
		AppState.itemList.clear();
		AppState.selectedItem = new CascadeItem();
		AppState.defaultItem = new CascadeItem();
		AppState.defaultAddressId = -1;
		filesDir = RuntimeEnvironment.getApplication().getFilesDir();
	}

	/** Tab 0 as TabMainActivity makes it: its content intent, hosted by the tab activity. */
	private HomePageActivityNew homeTab() {
		TabMainActivity tabs = start(TabMainActivity.class);
		// setParent makes the tab activity the parent, as it would be inside the tab host, before
		// setup runs the lifecycle.
		ActivityController<HomePageActivityNew> c = Robolectric.buildActivity(HomePageActivityNew.class,
				new Intent().setClass(tabs, HomePageActivityNew.class));
		shadowOf(c.get()).setParent(tabs);
		c.setup();
		idle();
		return c.get();
	}

	private static String loaded(HomePageActivityNew home) {
		// The URL most recently given to the WebView, as its shadow records it.
		return shadowOf(home.webView).getLastLoadedUrl();
	}

	@Test
	public void homeTabDownloadsChecksAndShowsTheBundle() throws Exception {
		HomePageActivityNew home = homeTab();
		// the zip kept is the one whose digest the server names, and its page is shown
		File zip = new File(filesDir, "index.zip");
		File page = new File(filesDir, "index_web/index.html");
		// (the bundled page is shown at once: wait for the downloaded one to be unpacked in its place)
		waitUntil(() -> home.verifyValue != null && home.verifyValue.equals(HomePageActivityNew.computeMd5(zip.getPath()))
				&& new String(readQuietly(page), StandardCharsets.UTF_8).contains(backend.url() + "/api"));
		assertEquals("file:" + page.getAbsolutePath(), loaded(home));
		String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
		assertTrue(html.contains("clickDispose.setdata(") && html.contains("function app_indexinit"));
		// the city list arrived: the title shows the current city
		waitUntil(() -> AppState.itemList.size() == 2);
		assertEquals("Beijing", home.cityTitleView.getText().toString());
		// a fix far from where the page was loaded offers both cities
		MyApplication.locationRefreshEnabled = true;
		home.sendOrderedBroadcast(new Intent("receiver_location_address").putExtra("lat", 31.2304).putExtra("lot", 121.4737), null);
		idle();
		PopupWindow popup = home.cityPopup;
		assertTrue(popup.isShowing());
		ListView cities = (ListView) popup.getContentView().findViewById(R.id.list_city);
		assertEquals(2, cities.getAdapter().getCount());
		// Item 1 is Shanghai: picking it sets the title and the default city code 310000, and
		// closes the popup.
		shadowOf(cities).performItemClick(1);
		assertEquals("Shanghai", home.cityTitleView.getText().toString());
		assertEquals("310000", AppState.defaultItem.getCode());
		assertFalse(popup.isShowing());
	}

	@Test
	public void firstStartOfflineShowsTheBundledPage() throws Exception {
		// the backend unreachable: the app's server setting names a loopback port nobody listens on
		try (ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			PrefsUtils.putString("server_url", "http://127.0.0.1:" + closed.getLocalPort() + "/api");
		}
		// The static flag makes the server setting above apply, and finally puts it back so later
		// tests reach the normal backend.
		ServerConfig.useDevServer = true;
		try {
			HomePageActivityNew home = homeTab();
			File page = new File(filesDir, "index_web/index.html");
			assertEquals("file:" + page.getAbsolutePath(), loaded(home));
			assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("function app_indexinit"));
			// No digest arrived, so verifyValue stays null.
			assertNull(home.verifyValue);
		} finally {
			ServerConfig.useDevServer = false;
		}
	}

	@Test
	public void pageSharesThroughTheBridgeAndTheShareIsRecorded() {
		HomePageActivityNew home = homeTab();
		// The bridge object is the one the page registered as clickDispose, fed the page's share
		// string: protocoltype=share, type sina, share id 4 and the goods link.
		WebOnclickDispose bridge = (WebOnclickDispose) shadowOf(home.webView).getJavascriptInterface("clickDispose");
		bridge.setdata("protocoltype=share&type=sina&shareid=4&sharetitle=Free Wi-Fi&sharecontent=Free Wi-Fi and coupons&sharelink="
				+ backend.url() + "/goods/6");
		Intent share = nextStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(backend.url() + "/goods/6", ((ShareBean) share.getSerializableExtra("share_bean")).getWebpageUrl());
		// the share page reports success
		shadowOf(home).callOnActivityResult(2, Activity.RESULT_OK, null);
		waitUntil(() -> backend.store().where("share_logs", "se_id", 4).stream()
				.anyMatch(r -> Store.i(r, "ps_result") == 2 && Store.i(r, "pus_id") == 1001 && "1".equals(Store.s(r, "share_type"))));
	}

	@Test
	public void staleBundleIsReplaced() throws Exception {
		// A differing zip and a placeholder page are seeded so the download must replace both; the
		// digest check below reads the same path, which by then holds the new bundle.
		File stale = new File(filesDir, "index.zip");
		try (FileOutputStream out = new FileOutputStream(stale)) {
			out.write("an older bundle".getBytes(StandardCharsets.UTF_8));
		}
		new File(filesDir, "index_web").mkdirs();
		Files.write(new File(filesDir, "index_web/index.html").toPath(), "old".getBytes(StandardCharsets.UTF_8));
		HomePageActivityNew home = homeTab();
		File page = new File(filesDir, "index_web/index.html");
		waitUntil(() -> home.verifyValue != null && home.verifyValue.equals(HomePageActivityNew.computeMd5(stale.getPath())));
		waitUntil(() -> new String(readQuietly(page), StandardCharsets.UTF_8).contains("app_indexinit"));
	}

	/**
	 * Any read failure, such as a page not unpacked yet, gives an empty array instead of an
	 * exception.
	 */
	private static byte[] readQuietly(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (Exception e) {
			return new byte[0];
		}
	}

	@Test
	public void olderHomeOpensAndListsTakeoutShops() {
		HomePageActivity home = start(HomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
		// The list is filled asynchronously, so the adapter is read only after the take-out items
		// have come in.
		waitUntil(() -> home.takeoutItems.size() > 1);
		ListView list = (ListView) home.findViewById(R.id.listview_home_merchant);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Golden Duck House", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_shop_name)).getText().toString());
	}
}
