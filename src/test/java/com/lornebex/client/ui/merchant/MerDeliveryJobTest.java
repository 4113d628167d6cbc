/*
 * Tests the shop side of take-out orders with the owner logged in through ShopCase. tab finds the
 * underway or complete list among the child fragments of the activity's first fragment by its
 * action argument, and status reads an order's to_status straight from the backend store. The
 * first test seeds two orders with status 1 and one with status 3, accepts one in the list and
 * refuses the other in the detail screen; the second checks that a zero minimum order is refused
 * and that valid settings reach the merchant row.
 */
package com.lornebex.client.ui.merchant;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.ui.usercenter.delivery.MyTakeoutDetailActivity;
import com.lornebex.client.ui.usercenter.manager.ShopCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The shop's take-out orders (accept or refuse, in the list and in the detail) and its take-out settings. */
public class MerDeliveryJobTest extends ShopCase {

	private static DeliveryListFragment tab(MerDeliveryManagerFragmentActivity a, String action) {
		// Assumes the activity's first fragment is the one hosting the tab fragments.
		Fragment tabs = a.getSupportFragmentManager().getFragments().get(0);
		for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
			if (action.equals(f.getArguments().getString("action"))) {
				return (DeliveryListFragment) f;
			}
		}
		// Throws when no tab has that action, so the test fails here and not on a later null.
		throw new AssertionError("no " + action + " tab");
	}

	private static int status(String toNum) {
		return Store.i(backend.store().find("takeout_orders", "to_num", toNum), "to_status");
	}

	@Test
	public void waitingOrdersAreAcceptedInTheListAndRefusedInTheDetail() {
		owner();
		order(1, "TO20001", 1);
		order(1, "TO20002", 1);
		order(1, "TO20003", 3);
		MerDeliveryManagerFragmentActivity a = start(MerDeliveryManagerFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MerDeliveryManagerFragmentActivity.class).putExtra("bui_id", "1"));
		DeliveryListFragment underway = tab(a, "underway"), complete = tab(a, "complete");
		// The two status 1 orders land under underway and the status 3 order under complete.
		waitUntil(() -> underway.deliveries != null && underway.deliveries.size() == 2
				&& complete.deliveries != null && complete.deliveries.size() == 1);
		assertEquals("TO20002", underway.deliveries.get(0).getTo_num());
		// The list has one header row, so adapter position 1 is deliveries index 0, the order
		// TO20002.
		View row = underway.listView.getAdapter().getView(1, null, underway.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_dispose).getVisibility());
		row.findViewById(R.id.tv_accept).performClick();
		// Accepting sets status 7 both in the store and in the fragment's own list.
		waitUntil(() -> status("TO20002") == 7 && underway.deliveries.get(0).getTo_status() == 7);

		// Position 2 is deliveries index 1, so this opens the detail of TO20001.
		underway.listView.performItemClick(null, 2, 0);
		MyTakeoutDetailActivity detail = next(MyTakeoutDetailActivity.class);
		shows(detail, R.id.indent_status_tv, detail.getString(R.string.non_statement));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_pay).getVisibility());
		// Refusing in the detail shows the trade closed and stores status 4.
		detail.findViewById(R.id.cancel_btn).performClick();
		shows(detail, R.id.indent_status_tv, detail.getString(R.string.trade_close));
		assertEquals(4, status("TO20001"));
	}

	@Test
	public void settingsNeedAMinimumOrderAndAreSaved() {
		owner();
		MerDeliverySettingActivity s = start(MerDeliverySettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MerDeliverySettingActivity.class).putExtra("bui_id", "1"));
		waitUntil(() -> s.findViewById(R.id.btn_commit).isEnabled());
		// The radius is loaded from the merchant row and shown with one decimal.
		assertEquals("3.0", text(s, R.id.et_delivery_radius));
		((EditText) s.findViewById(R.id.et_price)).setText("0");
		s.findViewById(R.id.btn_commit).performClick();
		// A minimum order of 0 is refused with a toast and the screen stays open.
		assertEquals(s.getString(R.string.send_the_price_warn), toast());

		((EditText) s.findViewById(R.id.et_price)).setText("40");
		((EditText) s.findViewById(R.id.et_postage)).setText("8");
		((CheckBox) s.findViewById(R.id.cb_pay_cach)).setChecked(false);
		s.findViewById(R.id.btn_commit).performClick();
		waitUntil(s::isFinishing);
		JsonObject bui = backend.store().find("merchants", "bui_id", 1);
		// et_price is stored as bui_takeout_ship and et_postage as bui_takeout_money; with cash on
		// delivery unchecked, bui_pay is 1.
		assertEquals(40, Store.d(bui, "bui_takeout_ship"), 0);
		assertEquals(8, Store.d(bui, "bui_takeout_money"), 0);
		assertEquals(1, Store.i(bui, "bui_pay"));
	}
}
