/*
 * Tests of the main tabs shell, each starting from AppTest's reset state plus user 1001's stored
 * login, with no default address and no current merchant. Robolectric drives TabMainActivity, and
 * the tests check five things: the five tab intents and their radio buttons, where a shown
 * merchant lands, how launch and new-intent extras route to screens or tabs, the cart badge on
 * resume, and what the delayed startup fetches store. startedOf drains the application's queue of
 * started activities, so the order of its calls in a test matters.
 */
package com.lornebex.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.ui.HomePageActivityNew;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.merchant.MerMainFragmentActivity;
import com.lornebex.client.ui.merchant.MerchantListActivity;
import com.lornebex.client.ui.merchant.MerchantMainActivity;
import com.lornebex.client.ui.product.CategorizationActivity;
import com.lornebex.client.ui.shoppingcart.ShoppingCartActivity;
import com.lornebex.client.ui.usercenter.UserActivity;
import com.lornebex.client.ui.wifi.WifiManagerActivity;
import com.lornebex.client.util.PrefsUtils;
import com.lornebex.client.web.WebDisposeActivity;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The main tabs shell. */
public class TabMainActivityTest extends AppTest {

	@Before
	public void loggedIn() {
		storedLogin();
		AppState.defaultAddressId = -1;
		MyApplication.setCurrentMerchant(null);
	}

	/**
	 * The current merchant is a static of MyApplication and outlives the test, so it is cleared
	 * again here.
	 */
	@After
	public void noShop() {
		MyApplication.setCurrentMerchant(null);
	}

	@Test
	public void fiveTabsFollowTheRadioButtonsAndTheBannerIsPickedForThePlace() {
		// Merchant 1 as the current shop; the tab1 check below expects its id as the page's
		// "bui_id" extra.
		MerchantModel shop = new MerchantModel();
		shop.setBuiID("1");
		MyApplication.setCurrentMerchant(shop);
		// where the location stand-in puts the phone
		LoginInfoBean.getInstance(RuntimeEnvironment.getApplication()).setLocationLat("39.908692");
		LoginInfoBean.getInstance(RuntimeEnvironment.getApplication()).setLocationLot("116.397477");
		TabMainActivity tabs = start(TabMainActivity.class);
		TabHost host = tabs.getTabHost();
		Class<?>[] pages = { HomePageActivityNew.class, DeliveryMerchantListActivity.class,
				CategorizationActivity.class, ShoppingCartActivity.class, UserActivity.class };
		for (int i = 0; i < pages.length; i++) {
			// Tabs are tagged "tab0" to "tab4" in page order; the spec's content intent names the
			// activity each tab hosts.
			Intent page = shadowOf(shadowOf(host).getSpecByTag("tab" + i)).getContentAsIntent();
			assertEquals(pages[i].getName(), page.getComponent().getClassName());
		}
		assertEquals("1", shadowOf(shadowOf(host).getSpecByTag("tab1")).getContentAsIntent().getStringExtra("bui_id"));
		// Clicked out of ascending order so that each click must really switch tabs; a button's
		// position among the radio group's children is its tab index.
		int[] buttons = { R.id.radio_button3, R.id.radio_button4, R.id.radio_button1, R.id.radio_button0 };
		for (int button : buttons) {
			tabs.findViewById(button).performClick();
			assertEquals(button, tabs.tabRadioGroup.getCheckedRadioButtonId());
			assertEquals(tabs.tabRadioGroup.indexOfChild(tabs.findViewById(button)), host.getCurrentTab());
		}
		// The banner URL arrives through a worker thread, so the looper runs until the preference
		// holds the Beijing image's URL.
		waitUntil(() -> PrefsUtils.getString("welcome_banner", "").equals(backend.url() + "/img/welcome_beijing.png"));

		// Back shows an exit dialog; confirming it starts an implicit intent with CATEGORY_HOME
		// and leaves the activity unfinished.
		tabs.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_sure).performClick();
		assertTrue(startedOf(null).hasCategory(Intent.CATEGORY_HOME));
		assertFalse(tabs.isFinishing());
	}

	/** A shop shown from the tabs goes to the merchant page's tab, not to the cart's. */
	@Test
	public void aMerchantIsShownOnTheMerchantPage() {
		TabMainActivity tabs = start(TabMainActivity.class);
		// Merchant "2" is shown, and the current tab must host MerMainFragmentActivity.
		tabs.selectMerchantCategory("2");
		Intent page = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(MerMainFragmentActivity.class.getName(), page.getComponent().getClassName());
	}

	@Test
	public void extrasOpenTheirScreensOrTabs() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class);
		// A "bui_id" extra at launch starts MerchantMainActivity with that same id.
		ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class,
				new Intent(open).putExtra("bui_id", "2")).setup();
		Intent shop = startedOf(MerchantMainActivity.class);
		assertEquals("2", shop.getStringExtra("bui_id"));

		// newIntent reaches the running activity: "bui_list" starts the list, "cart" selects tab
		// 3, "me" tab 4, "custom_action" "net" opens the URL, and "home" with "wifi" starts the
		// Wi-Fi screen and returns to tab 0.
		c.newIntent(new Intent(open).putExtra("bui_list", "1"));
		startedOf(MerchantListActivity.class);
		c.newIntent(new Intent(open).putExtra("cart", "1"));
		assertEquals(3, c.get().getTabHost().getCurrentTab());
		c.newIntent(new Intent(open).putExtra("me", "1"));
		assertEquals(4, c.get().getTabHost().getCurrentTab());
		c.newIntent(new Intent(open).putExtra("custom_action", "net").putExtra("url", backend.url() + "/pages/x.html"));
		assertEquals(backend.url() + "/pages/x.html", startedOf(WebDisposeActivity.class).getStringExtra("url"));
		c.newIntent(new Intent(open).putExtra("home", "1").putExtra("custom_action", "wifi"));
		startedOf(WifiManagerActivity.class);
		assertEquals(0, c.get().getTabHost().getCurrentTab());
	}

	@Test
	public void cartBadgeCountsTheCartOnEveryResume() {
		ShoppingCartBean cart = ((MyApplication) RuntimeEnvironment.getApplication()).getShoppingCart();
		cart.clearShoppingCart();
		// Merchant 1 holds item 1 with count 2 and item 3 with count 3, so the badge reads "5".
		ShoppingCartBean.BuiInfo bui = new ShoppingCartBean.BuiInfo();
		bui.setBui_id(1);
		bui.addBit(item(1, 2));
		bui.addBit(item(3, 3));
		cart.add2ShoppingCart(bui);
		ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class).setup();
		idle();
		assertTrue(c.get().cartButton.getShowBubble());
		assertEquals("5", ReflectionHelpers.getField(c.get().cartButton, "text"));

		cart.alterShoppingCart(1, 3, 200);
		// The badge is read again on resume, so each cart change is followed by a pause and
		// resume.
		c.pause().resume();
		idle();
		assertEquals("99", ReflectionHelpers.getField(c.get().cartButton, "text"));
		cart.clearShoppingCart();
		// No idle before the check: the bubble is already hidden when resume returns.
		c.pause().resume();
		assertFalse(c.get().cartButton.getShowBubble());
	}

	@Test
	public void threeSecondsInTheManagersTokenShopsAndDefaultAddressAreKept() {
		TabMainActivity tabs = start(TabMainActivity.class);
		// Runs the app's clock 3 s forward so the delayed startup work falls due, then waits for
		// its worker threads.
		later(3000);
		waitUntil(() -> AppState.defaultAddressId == 1);
		assertEquals("6 Qianmen East Street, Dongcheng", AppState.defaultAddressText);
		assertEquals("B1001seedtoken", LoginInfoBean.getInstance(tabs).getBtoken());
		// Two rows, one for each merchant that user 1001 manages.
		assertEquals(2, FinalDb.create(tabs).findAll(BTokenBuibean.class).size());
	}

	private static ShoppingCartBean.BitInfo item(int bitId, int count) {
		ShoppingCartBean.BitInfo bit = new ShoppingCartBean.BitInfo();
		bit.setBui_id(1);
		bit.setBit_id(bitId);
		bit.setItem_num(count);
		return bit;
	}

	/** The next started screen of that class, or with no class given (null) the next implicit one. */
	private static Intent startedOf(Class<?> type) {
		// Intents of other classes are taken off the queue and dropped, so a later call cannot
		// find them.
		for (Intent next = nextStarted(); next != null; next = nextStarted()) {
			if (type == null ? next.getComponent() == null
					: next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		throw new AssertionError((type == null ? "no implicit intent" : type.getSimpleName()) + " was not started");
	}
}
