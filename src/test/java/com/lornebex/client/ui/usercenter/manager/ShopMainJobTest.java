/*
 * Covers the merchant's shop picker and shop home against the test backend. The owner picks one of
 * two saved shops, and its home shows the balance, the waiting-order count and the withdrawal
 * entry, with tiles that start the delivery, staff and coupon screens. An assistant sees no
 * withdrawal entry and is first led to open takeout. Tile clicks are checked through the intents
 * they start, read with next, and results are fed back with receiveResult where a screen waits on
 * one.
 */
package com.lornebex.client.ui.usercenter.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lornebex.client.R;
import com.lornebex.client.ui.delivery.DeliveryOpenActivity;
import com.lornebex.client.ui.merchant.MerDeliveryManagerFragmentActivity;
import com.lornebex.client.ui.usercenter.manager.staff.StaffListActivity;
import com.lornebex.client.web.WebDisposeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The shop picker and the shop's home (get_bui_tip counters, its menu, its web tools). */
public class ShopMainJobTest extends ShopCase {

	@Test
	public void pickedShopShowsItsBalanceAndWaitingOrdersAndOpensItsScreens() throws Exception {
		owner();
		// One takeout order at shop 1 in status 1 is what the delivery badge counts as 1.
		order(1, "TO20001", 1);
		ShopListActivity list = start(ShopListActivity.class);
		ListView shops = (ListView) list.findViewById(R.id.lv_bus_bui_list);
		assertEquals(2, shops.getAdapter().getCount());
		// The header count ends with the number of saved shops in parentheses.
		assertTrue(text(list, R.id.tv_bus_bui_count).endsWith("(2)"));
		shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);

		ShopMainActivity home = next(ShopMainActivity.class);
		// shows waits for the balance text to load; the other counters are read only after it.
		shows(home, R.id.tv_shop_main_balance, "1280.50" + home.getString(R.string.money_yuan));
		assertEquals("1", text(home, R.id.tv_dot_delivery));
		assertEquals(View.VISIBLE, home.findViewById(R.id.iv_paymanage_dot).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_withdraw_deposit_manage).getVisibility());

		home.findViewById(R.id.layout_delivery).performClick();
		Intent delivery = next();
		assertEquals(MerDeliveryManagerFragmentActivity.class.getName(), delivery.getComponent().getClassName());
		assertEquals("1", delivery.getStringExtra("bui_id"));
		home.findViewById(R.id.layout_shop_human).performClick();
		assertEquals(StaffListActivity.class.getName(), next().getComponent().getClassName());
		home.findViewById(R.id.layout_value_coupon).performClick();
		Intent web = next();
		assertEquals(WebDisposeActivity.class.getName(), web.getComponent().getClassName());
		// The coupon tool is a web page, so its URL is fetched and read whole: the \A delimiter
		// matches only at the start of input, so next returns everything.
		try (InputStream in = new URL(web.getStringExtra("url")).openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Golden Duck card 100"));
		}
	}

	/**
	 * User 1004 logs in with its own business token, and merchant 1 is set to no takeout in the
	 * store before the home opens, so the home loads it that way.
	 */
	@Test
	public void assistantSeesNoWithdrawalsAndIsOfferedToOpenTakeout() {
		storedLogin("1004", "13900000004", "U1004seedtoken", "B1004seedtoken");
		backend.store().find("merchants", "bui_id", 1).addProperty("bui_istakeout", 0);
		ShopMainActivity home = start(ShopMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopMainActivity.class).putExtra("bui_id", shop(1)));
		waitUntil(() -> text(home, R.id.tv_shop_main_balance).length() > 0);
		assertEquals(View.GONE, home.findViewById(R.id.ll_withdraw_deposit_manage).getVisibility());

		home.findViewById(R.id.layout_delivery).performClick();
		// With takeout off the delivery tile asks first, and confirming leads to the opening
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		Intent open = next();
		assertEquals(DeliveryOpenActivity.class.getName(), open.getComponent().getClassName());
		// Feeding RESULT_OK back marks takeout as opened, so the same tile then goes straight to
		// delivery management.
		shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
		home.findViewById(R.id.layout_delivery).performClick();
		assertEquals(MerDeliveryManagerFragmentActivity.class.getName(), next().getComponent().getClassName());
	}
}
