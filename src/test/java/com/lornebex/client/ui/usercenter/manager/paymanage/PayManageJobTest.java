/*
 * Checks the shop's list of bills customers paid. Opening an unconfirmed bill confirms it in the
 * backend. After the list reloads, the bill's delete control marks it deleted for the merchant and
 * drops it from the list. bill reads one row of perpay_bills so each step can be checked in the
 * store.
 */
package com.lornebex.client.ui.usercenter.manager.paymanage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.ui.usercenter.manager.ShopCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The bills customers paid at the shop; opening one confirms it, a confirmed one can be deleted. */
public class PayManageJobTest extends ShopCase {

	private static JsonObject bill(String ppNum) {
		return backend.store().find("perpay_bills", "pp_num", ppNum);
	}

	@Test
	public void openingABillConfirmsItAndAConfirmedBillCanBeDeleted() {
		owner();
		MerPayManageListActivity list = start(MerPayManageListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MerPayManageListActivity.class).putExtra("bui_id", "1"));
		waitUntil(() -> list.items.size() == 2);
		assertEquals("PP000003", list.items.get(1).data.getPp_num());
		// Adapter index 2 is read for items.get(1), since the adapter runs one ahead of items.
		View row = list.listView.getAdapter().getView(2, null, list.listView);
		assertEquals(list.getString(R.string.current_state_no_confirm), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

		list.listView.performItemClick(row, 2, 2);
		Intent open = next();
		MerPayManageDetailActivity detail = start(MerPayManageDetailActivity.class, open);
		shows(detail, R.id.tv_username, "Han Meimei");
		assertEquals("60.00", text(detail, R.id.tv_money));
		// Merely opening the detail confirms the bill and sets RESULT_OK; no button is pressed.
		assertEquals("已确认", text(detail, R.id.tv_recdetails_state));
		assertEquals(1, Store.i(bill("PP000003"), "pp_confirm"));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// Passing the result back makes the list reload, and pp_isread 1 on the second item shows
		// the new data arrived.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
		waitUntil(() -> list.items.size() == 2 && list.items.get(1).data.getPp_isread() == 1);
		list.listView.getAdapter().getView(2, null, list.listView).findViewById(R.id.holder).performClick();
		waitUntil(() -> list.items.size() == 1);
		// The bill stays in perpay_bills with pp_buser_deleted set, so deleting only hides it from
		// the merchant.
		assertEquals(1, Store.i(bill("PP000003"), "pp_buser_deleted"));
		assertEquals("PP000001", list.items.get(0).data.getPp_num());
	}
}
