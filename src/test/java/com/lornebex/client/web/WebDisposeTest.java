/*
 * Tests WebDisposeActivity, the in-app browser, which loads the "url" extra into a WebView whose
 * shadow records loads and script calls. The page's bridge is the object registered as
 * "clickDispose". getdata returns JSON for the keys it is asked for. setdata takes a query-style
 * string whose protocoltype picks an action such as adding to the cart, opening a screen or
 * sharing. The first test drives the activity through a controller so it can pause and resume it.
 * The other tests check the screen each protocol type opens, ActionRouter's banner types, and the
 * share_logs rows the backend records.
 */
package com.lornebex.client.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.ui.delivery.address.AddressManageActivity;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;
import com.lornebex.client.ui.indent.ReserveActivity;
import com.lornebex.client.ui.merchant.MerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.ui.pay.PayIndentFragmentActivity;
import com.lornebex.client.ui.product.GoodsListActivity;
import com.lornebex.client.ui.shoppingcart.ShoppingCartActivity;
import com.lornebex.client.ui.usercenter.FeedbackActivity;
import com.lornebex.client.ui.usercenter.coupon.MyCouponActivity;
import com.lornebex.client.ui.usercenter.lottery.LotteryActivity;
import com.lornebex.client.ui.usercenter.manager.product.ProductListActivity;
import com.lornebex.client.ui.usercenter.member.MyCardBagActivity;
import com.lornebex.client.ui.usercenter.member.MyMemberActivity;
import com.lornebex.client.ui.usercenter.myindent.MyIndentFragmentActivity;
import com.lornebex.client.ui.usercenter.news.UserNewsActivity;
import com.lornebex.client.ui.usercenter.payment.PaymentRecordActivity;
import com.lornebex.client.util.ActionRouter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The in-app browser, the page's bridge clickDispose and the protocol types it dispatches. */
public class WebDisposeTest extends AppTest {

	private static WebDisposeActivity open(String url) {
		return start(WebDisposeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebDisposeActivity.class).putExtra("url", url));
	}

	private static WebOnclickDispose bridge(WebDisposeActivity a) {
		// The shadow returns the object the activity registered under that name. If none was
		// registered the result is null and later calls throw.
		return (WebOnclickDispose) shadowOf(a.webView).getJavascriptInterface("clickDispose");
	}

	@Test
	public void showsTheServersPageAndAnswersItsBridge() throws Exception {
		storedLogin();
		String url = backend.url() + "/pages/coupon_rules.html?ISRELOAD=1";
		// Built through a controller rather than start so the test can pause and resume it later.
		ActivityController<WebDisposeActivity> c = Robolectric.buildActivity(WebDisposeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebDisposeActivity.class).putExtra("url", url)).setup();
		WebDisposeActivity a = c.get();
		ShadowWebView web = shadowOf(a.webView);
		// The shadow only records the URL passed to loadUrl and renders nothing, so the page is
		// fetched over HTTP to confirm the server serves it.
		assertEquals(url, web.getLastLoadedUrl());
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>Coupon rules</title>"));
		}
		// With no real engine, the title callback is invoked by hand.
		web.getWebChromeClient().onReceivedTitle(a.webView, "Coupon rules");
		assertEquals("Coupon rules", ((TextView) a.findViewById(R.id.tv_title_title)).getText().toString());

		// links: gotourl: and tel: go to the system, others load here
		web.getWebViewClient().shouldOverrideUrlLoading(a.webView, "tel:4008000077");
		assertEquals("tel:4008000077", nextStarted().getDataString());
		// The "gotourl:" prefix is removed and the rest is handed to the system as the intent's
		// data.
		web.getWebViewClient().shouldOverrideUrlLoading(a.webView, "gotourl:http://127.0.0.1/x");
		assertEquals("http://127.0.0.1/x", nextStarted().getDataString());
		// A plain link is loaded in this same WebView, so it becomes the last loaded URL.
		web.getWebViewClient().shouldOverrideUrlLoading(a.webView, backend.url() + "/pages/user_agreement.html");
		assertEquals(backend.url() + "/pages/user_agreement.html", web.getLastLoadedUrl());

		// what the page asks for
		WebOnclickDispose js = bridge(a);
		// getdata takes comma-separated keys and answers with one JSON field per key; "u,b" gives
		// both tokens.
		JSONObject data = new JSONObject(js.getdata("u,b"));
		assertEquals("U1001seedtoken", data.getString("u"));
		assertEquals("B1001seedtoken", data.getString("b"));
		// An empty key list still yields the u token alone.
		assertEquals("{\"u\":\"U1001seedtoken\"}", js.getdata(""));
		js.clipText("DUCK42");
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("DUCK42", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// a product put in the cart from the page
		int before = ((MyApplication) a.getApplication()).getShoppingCart().getGoodsCount();
		// insertproduct with count=2 adds two items. The reply carries the cart's new total as num
		// and 1 as action.
		JSONObject added = new JSONObject(js.setdata("protocoltype=insertproduct&bui_id=1&bui_name=Golden Duck House"
				+ "&bit_id=1&bit_name=Roast duck&count=2&bit_price=88&bit_pack_price=2"));
		assertEquals(before + 2, added.getInt("num"));
		assertEquals(1, added.getInt("action"));
		assertEquals(before + 2, new JSONObject(js.getdata("getproductcount")).getInt("num"));
		// back on a page that asks for it (ISRELOAD=1), the page is told the cart's count
		web.pushEntryToHistory(url);
		c.pause().resume();
		// On resume the page's set_mun is called with action 2. Starting from an empty cart, it
		// reads set_mun('{"num":2,"action":2}').
		assertEquals("set_mun('{\"num\":" + (before + 2) + ",\"action\":2}')", web.getLastEvaluatedJavascript());
	}

	@Test
	public void eachProtocolTypeOpensItsScreen() {
		WebDisposeActivity a = open(backend.url() + "/pages/coupon_rules.html");
		WebOnclickDispose js = bridge(a);
		// Each pair is a protocoltype, with its parameters joined by & as in a query string, and
		// the screen it should open.
		Object[][] cases = {
				{"homepage", TabMainActivity.class}, {"businessdetail&bui_id=2", MerchantMainActivity.class},
				{"deliveryorder&bui_id=1&bui_name=Duck&bui_takeout_ship=5&pa_id=2", MerProductListActivity.class},
				{"deliverylist", TabMainActivity.class}, {"nearbybusinesslist", MerchantListActivity.class},
				{"fillorder&bui_id=1", ReserveActivity.class}, {"pay&bui_id=1", PayIndentFragmentActivity.class},
				{"myvipcard&bui_id=1", MyMemberActivity.class}, {"myvipcardlist", MyCardBagActivity.class},
				{"myorderrecord", MyIndentFragmentActivity.class}, {"mypayrecord", PaymentRecordActivity.class},
				{"mycouponlist", MyCouponActivity.class}, {"mymessagelist", UserNewsActivity.class},
				{"manageaddress", AddressManageActivity.class}, {"feedback", FeedbackActivity.class},
				{"shopmenu&bui_id=1", ProductListActivity.class}, {"tabpay", TabMainActivity.class},
				{"productlist&bsc_id=2", GoodsListActivity.class}, {"productdetail&producturl=http://127.0.0.1/p", WebDisposeActivity.class},
				{"category", TabMainActivity.class}, {"cart", ShoppingCartActivity.class},
				{"newweb&url=http://127.0.0.1/a?b=1&c=2", WebDisposeActivity.class}, {"tabmer&id=2", TabMainActivity.class},
				{"lottery", LotteryActivity.class}};
		for (Object[] c : cases) {
			// Navigation types return an empty string to the page.
			assertEquals("", js.setdata("protocoltype=" + c[0]));
			Intent next = nextStarted();
			// The case text is the assertion message, so a failure names the protocol type.
			assertEquals((String) c[0], ((Class<?>) c[1]).getName(), next.getComponent().getClassName());
			if (c[0].toString().startsWith("businessdetail")) {
				assertEquals("2", next.getStringExtra("bui_id"));
			} else if (c[0].toString().startsWith("deliveryorder")) {
				// The string parameters arrive typed: "5" as a double extra 5.0 and "2" as an int.
				assertEquals(5.0, next.getDoubleExtra("bui_takeout_ship", 0), 0);
				assertEquals(2, next.getIntExtra("pa_id", 0));
			} else if (c[0].toString().startsWith("newweb")) {
				// The url value keeps its own &c=2, so everything after url= is taken as one value
				// instead of being split at each &.
				assertEquals("http://127.0.0.1/a?b=1&c=2", next.getStringExtra("url"));
			}
		}
		js.setdata("protocoltype=finish");
		assertTrue(a.isFinishing());

		// the banner types
		ActionRouter.route(a, 1, backend.url() + "/pages/coupon_rules.html");
		assertEquals(backend.url() + "/pages/coupon_rules.html", nextStarted().getStringExtra("url"));
		ActionRouter.route(a, 1, "gotourl:http://127.0.0.1/y");
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
		ActionRouter.route(a, 2, "3");
		assertEquals("3", nextStarted().getStringExtra("bui_id"));
		ActionRouter.route(a, 3, "1");
		Intent menu = nextStarted();
		assertEquals(MerProductListActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("1", menu.getStringExtra("id"));
	}

	@Test
	public void aShareFromThePageIsReported() {
		storedLogin();
		WebDisposeActivity a = open(backend.url() + "/pages/coupon_rules.html");
		WebOnclickDispose js = bridge(a);
		// no platform named: the user picks one; WeChat is not on this phone
		js.setdata("protocoltype=share&shareid=1&sharetitle=Duck day&shareimg=" + backend.url()
				+ "/img/bui1.png&sharecontent=Half price duck&sharelink=" + backend.url() + "/pages/coupon_rules.html");
		// With no platform given, the bridge shows a popup for the user to choose one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		later(50); // its window is laid out, which puts the grid on its page
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.gv_share_type);
		// Grid position 2 is the platform that the toast below reports as missing; its row's
		// ll_share is the click target.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.ll_share).performClick();
		assertFalse(popup.isShowing());
		assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> shares().size() == 1);
		// A share that was never sent is still reported, with result 0 and type 0.
		assertShare(shares().get(0), 0, 0);

		// the page names QQ: the stand-in answers cancelled
		js.setdata("protocoltype=share&type=qq&shareid=1&sharecontent=Half price duck");
		waitUntil(() -> shares().size() == 2);
		assertShare(shares().get(1), 1, 4);
	}

	static List<JsonObject> shares() {
		synchronized (backend.store()) {
			// Rows whose se_id is 1, the shareid that both pages passed.
			return backend.store().where("share_logs", "se_id", 1);
		}
	}

	static void assertShare(JsonObject row, int result, int type) {
		assertEquals(result, row.get("ps_result").getAsInt());
		assertEquals(type, row.get("share_type").getAsInt());
	}
}
