/*
 * Drives the merchant's reservation screens end to end against the test backend. A guest books at
 * merchant 2, the owner finds the booking on the list page and accepts it, and the guest then sees
 * it confirmed. The other cases page and re-sort the list, refuse a booking from the detail
 * screen, and refuse one from the list's own popup. listShowing and openDetail are the shared
 * path: the first waits for a reservation number to appear in the list fragment and reports its
 * row, and the second clicks that row and starts the screen the click launched. Stored statuses
 * are read straight from the backend store.
 */
package com.lornebex.client.ui.usercenter.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.bean.MerIndentBean;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.ui.indent.DayPopupManager;
import com.lornebex.client.ui.indent.DingActivity;
import com.lornebex.client.ui.indent.IndentKit;
import com.lornebex.client.ui.indent.ReserveActivity;
import com.lornebex.client.ui.indent.ReserveNoPaySuccessActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The reservation list page of MerIndentManageFragmentActivity and MerIndentDetailActivity (accept, refuse). */
public class MerIndentListJobTest extends MerIndentCase {

	/** The list page of the merchant's management screen, once it shows the reservation. */
	private static OrderListFragment listShowing(MerIndentManageFragmentActivity a, String inNum, int[] position) {
		// Index 1 of the activity's fragments is taken as the list page; the cast fails if another
		// fragment type sits there.
		OrderListFragment list = (OrderListFragment) a.fragments.get(1);
		waitUntil(() -> {
			// listView is checked on every pass because the fragment may not have built its view
			// yet; while it is null the condition is simply false and the wait goes on.
			for (int i = 0; list.listView != null && i < rows(list); i++) {
				if (row(list, i).getInNum().equals(inNum)) {
					// The row index goes out through the one-element array, because a lambda
					// cannot assign the caller's local; callers read position[0] after this
					// returns.
					position[0] = i;
					return true;
				}
			}
			return false;
		});
		return list;
	}

	private static MerIndentDetailActivity openDetail(OrderListFragment list, int position) {
		// The adapter is read one ahead of the data row, so row i is fetched and clicked at
		// adapter index i + 1 while the id passed is i; for a reservation at row 0, adapter index
		// 1 is clicked.
		list.listView.performItemClick(list.listView.getAdapter().getView(position + 1, null, list.listView), position + 1, position);
		// The click only records the intent it started, so the detail screen is started by hand
		// from that next intent.
		return start(MerIndentDetailActivity.class, next());
	}

	/**
	 * Three logins in one test: guest 1002 books, the default stored login accepts as the owner of
	 * merchant 2, then guest 1002 reads the result; the reservation number taken from the success
	 * screen ties the steps together.
	 */
	@Test
	public void customerReservationIsAcceptedAndTheCustomerSeesIt() {
		// the guest books at merchant 2 (no deposit, no table to choose)
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		ReserveActivity r = start(ReserveActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReserveActivity.class).putExtra("bui_id", "2"));
		// The form is filled only once the day popup has dates to choose from.
		waitUntil(() -> DayPopupManager.getInstance(r).getDateList().size() > 0);
		IndentKit.fill(r, "18:00", "4", "Han");
		r.findViewById(R.id.tv_title_right).performClick();
		// The submit must lead to the no-pay success screen, and the OrderFormModel it is handed
		// is the only source of the new reservation number used below.
		Intent done = next();
		assertEquals(ReserveNoPaySuccessActivity.class.getName(), done.getComponent().getClassName());
		String num = ((OrderFormModel) done.getSerializableExtra("ofm")).getInNum();

		// the owner of merchant 2 finds it in the list and accepts it
		storedLogin();
		int[] at = new int[1];
		OrderListFragment list = listShowing(manage("2"), num, at);
		assertEquals("Han", row(list, at[0]).getPusName());
		// Show status 1 is the state before the owner acts, and with it the detail screen offers
		// the accept and refuse choices.
		assertEquals(1, row(list, at[0]).getInShowStatus());
		MerIndentDetailActivity detail = openDetail(list, at[0]);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_indent_choices).getVisibility());
		detail.findViewById(R.id.btn_indent_detail_accept).performClick();
		// The detail screen closes itself after accepting; its result intent carries status 2, and
		// the stored in_status must agree.
		waitUntil(detail::isFinishing);
		assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("status", 0));
		assertEquals(2, Store.i(backend.store().find("indents", "in_num", num), "in_status"));

		// the guest's detail now shows the booking as made
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		DingActivity ding = start(DingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DingActivity.class).putExtra("in_num", num));
		// The merchant name appears only once the reservation has loaded, so waiting for it keeps
		// the checks below from reading an empty screen.
		waitUntil(() -> ((TextView) ding.findViewById(R.id.tv_ding_merchant)).getText().length() > 0);
		assertEquals(View.VISIBLE, ding.findViewById(R.id.tv_indent_succeed).getVisibility());
		// The time shown is the date string from IndentKit.tomorrow(), a space, and the 18:00
		// picked when booking.
		assertEquals(IndentKit.tomorrow() + " 18:00", ((TextView) ding.findViewById(R.id.tv_ding_reserver_time)).getText().toString());
	}

	/**
	 * With 24 reservations the list first shows 20 and loads the other 4 on demand; a new sort
	 * order must drop back to one first page instead of keeping 24 rows.
	 */
	@Test
	public void sortChosenAfterASecondPageShowsTheFirstPageAnewInThatOrder() {
		storedLogin();
		for (int i = 0; i < 20; i++) { // merchant 1: 24 reservations, two pages of 20
			// Each copy drops in_id so the seed's key is not carried into the insert, and gets its
			// own in_num: i = 3 gives I20300503103 and i = 12 gives I203005031012, so the 20
			// numbers never collide.
			JsonObject copy = backend.store().find("indents", "in_num", "I20240503005").deepCopy();
			copy.remove("in_id");
			copy.addProperty("in_num", "I2030050310" + i);
			backend.store().insert("indents", "in_id", copy);
		}
		MerIndentManageFragmentActivity a = manage("1");
		OrderListFragment list = (OrderListFragment) a.fragments.get(1);
		waitUntil(() -> list.listView != null && rows(list) == 20);
		// Calls the list's load-more listener directly to fetch the second page.
		list.listView.getXRefreshListener().onLoadMore();
		waitUntil(() -> rows(list) == 24);
		a.findViewById(R.id.ll_menu_order).performClick();
		// The sort menu is a popup whose whole content is a ListView of orderings.
		ListView orders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		orders.performItemClick(orders.getAdapter().getView(1, null, orders), 1, 1); // by dining time
		// Both parts of the condition matter: 20 rows shows paging restarted, and the expected
		// first number shows the new order was applied.
		waitUntil(() -> rows(list) == 20 && "I20240410004".equals(row(list, 0).getInNum()));
	}

	/**
	 * Confirming the reason popup with nothing entered is stopped by a toast; only with a written
	 * reason does the send button finish the screen and store status 7 with that reason.
	 */
	@Test
	public void refusalNeedsAReasonAndReachesTheBackend() {
		storedLogin();
		int[] at = new int[1];
		MerIndentDetailActivity detail = openDetail(listShowing(manage("1"), "I20240502002", at), at[0]);
		detail.findViewById(R.id.btn_indent_detail_refuse).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_refuse_confirm).performClick();
		// No reason was picked or typed, so the confirm only shows the toast asking for one.
		assertEquals(detail.getString(R.string.enter_refuse_reason), ShadowToast.getTextOfLatestToast());

		// The last entry of the reasons list is the free-text field, where the test writes its
		// reason.
		ListView reasons = (ListView) popup.getContentView().findViewById(R.id.lv_indent_detail);
		((EditText) reasons.getAdapter().getView(reasons.getAdapter().getCount() - 1, null, reasons)).setText("Kitchen closed that day");
		popup.getContentView().findViewById(R.id.btn_refuse_confirm).performClick();
		// The refusal is submitted by the detail's send button once the popup has been confirmed.
		detail.findViewById(R.id.btn_indent_detail_send).performClick();
		waitUntil(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals(7, Store.i(backend.store().find("indents", "in_num", "I20240502002"), "in_status"));
		assertEquals("Kitchen closed that day", Store.s(backend.store().find("indents", "in_num", "I20240502002"), "in_reason"));
	}

	/** The list's refuse popup, opened for one reservation and then another, refuses the second one. */
	@Test
	public void refusalFromTheListGoesToTheReservationOpenedLast() {
		// The copy gives two refusable rows of the same kind, so only their numbers tell them
		// apart in the stored statuses.
		storedLogin();
		JsonObject copy = backend.store().find("indents", "in_num", "I20240502002").deepCopy();
		copy.remove("in_id");
		copy.addProperty("in_num", "I20300502100");
		backend.store().insert("indents", "in_id", copy);
		MerIndentManageFragmentActivity a = manage("1");
		int[] first = new int[1], second = new int[1];
		OrderListFragment list = listShowing(a, "I20240502002", first);
		// This second call returns the same fragment; it is made only to wait for the copy's row
		// and record its index.
		listShowing(a, "I20300502100", second);
		list.listView.getAdapter().getView(first[0] + 1, null, list.listView).findViewById(R.id.tv_indent_item_negative).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup fetched after the first click is dismissed here, yet read again after the
		// second row's click, so the test relies on the list reusing one popup for every row, now
		// bound to the second reservation.
		popup.dismiss();
		list.listView.getAdapter().getView(second[0] + 1, null, list.listView).findViewById(R.id.tv_indent_item_negative).performClick();
		ListView reasons = (ListView) popup.getContentView().findViewById(R.id.lv_indent_detail);
		((EditText) reasons.getAdapter().getView(reasons.getAdapter().getCount() - 1, null, reasons)).setText("Fully booked");
		popup.getContentView().findViewById(R.id.btn_refuse_confirm).performClick();
		// The success toast marks the end of the refusal request, so the stored statuses are read
		// after it.
		waitUntil(() -> a.getString(R.string.dispose_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, Store.i(backend.store().find("indents", "in_num", "I20300502100"), "in_status"));
		// The first reservation keeps status 1, showing the refusal was not sent for the row whose
		// popup opened first.
		assertEquals(1, Store.i(backend.store().find("indents", "in_num", "I20240502002"), "in_status"));
	}
}
