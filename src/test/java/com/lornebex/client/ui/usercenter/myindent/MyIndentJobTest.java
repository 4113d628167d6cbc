/*
 * Opens the reservations screen and sorts its two list pages by their action argument. Checks the
 * order of each page and that the pay button shows only on the reservation awaiting its deposit.
 * Clicking it opens the deposit payment screen with that reservation.
 */
package com.lornebex.client.ui.usercenter.myindent;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.ui.indent.IndentReservePayActivity;

import org.junit.Test;

/** My reservations (MyIndentFragmentActivity with its "now" and "old" IndentListFragment pages). */
public class MyIndentJobTest extends AppTest {

	@Test
	public void currentAndPastReservationsAndPayingTheDeposit() {
		storedLogin();
		MyIndentFragmentActivity a = start(MyIndentFragmentActivity.class);
		IndentListFragment[] tab = new IndentListFragment[2];
		for (Fragment f : a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
			// The "now" page goes to slot 0 and any other page to slot 1.
			tab["now".equals(f.getArguments().getString("action")) ? 0 : 1] = (IndentListFragment) f;
		}
		// Also waits for the menu button to become enabled.
		waitUntil(() -> tab[0].items.size() == 2 && tab[1].items.size() == 2 && a.findViewById(R.id.ll_menu_all).isEnabled());
		assertEquals("I20240503005", tab[0].items.get(0).data.getIntentId());
		assertEquals("I20240501001", tab[0].items.get(1).data.getIntentId());
		assertEquals("I20240420003", tab[1].items.get(0).data.getIntentId());
		assertEquals("Golden Duck House (Wangfujing)", tab[1].items.get(0).data.getMerchantName());

		// the reservation awaiting its deposit offers to pay it
		ListAdapter rows = ((HeaderViewListAdapter) tab[0].listView.getAdapter()).getWrappedAdapter();
		// Unwrapped from the header adapter, row 0 is the first reservation, I20240503005.
		View first = rows.getView(0, null, tab[0].listView);
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_myindent_pay).getVisibility());
		assertEquals(View.GONE, rows.getView(1, null, tab[0].listView).findViewById(R.id.btn_myindent_pay).getVisibility());
		first.findViewById(R.id.btn_myindent_pay).performClick();
		Intent pay = nextStarted();
		assertEquals(IndentReservePayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the reservation as a serialized OrderFormModel under "ofm".
		assertEquals("I20240503005", ((OrderFormModel) pay.getSerializableExtra("ofm")).getInNum());
	}
}
