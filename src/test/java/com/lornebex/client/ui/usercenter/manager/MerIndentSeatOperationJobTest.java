/*
 * Walks table bul_id 1 of merchant 1 through its seat operations. A booking made through the
 * backend API is marked as come, and the busy table is checked out and handed on to a new guest.
 * That guest does not come, and finally a checkout hands nothing on. Each step starts
 * MerIndentSeatOperationActivity through operation with a SeatOperationType and the SeatData read
 * by seat, submits it, and checks seat_locks for table 1. submit here checks only the result code,
 * not that the screen finished.
 */
package com.lornebex.client.ui.usercenter.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.bean.SeatData;
import com.lornebex.client.ui.indent.IndentKit;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import server.Store;

/** MerIndentSeatOperationActivity on a booked table: the guest came, checks out handing the table on, the next guest does not come. */
public class MerIndentSeatOperationJobTest extends MerIndentCase {

	private static void submit(MerIndentSeatOperationActivity op) {
		op.findViewById(R.id.btn_seat_oper_submit).performClick();
		waitUntil(() -> !op.findViewById(R.id.btn_seat_oper_submit).isEnabled());
		later(2100);
		assertEquals(Activity.RESULT_OK, shadowOf(op).getResultCode());
	}

	/**
	 * All seat_locks rows of table 1; the checks below expect one row or none.
	 */
	private static List<JsonObject> locksOfA1() {
		return backend.store().where("seat_locks", "bul_id", 1);
	}

	@Test
	public void cameThenCheckoutHandsTheTableOnThenNoShow() {
		storedLogin();
		String tomorrow = IndentKit.tomorrow(), today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The booking is set up straight through indent_seat_update with the owner's tokens, not
		// the UI; seat_option 2 with a date and time gives the booked lock read next.
		IndentKit.api("U1001seedtoken", "B1001seedtoken", "indent_seat_update", "bui_id", "1", "bul_id", "1",
				"seat_action", "free", "seat_option", "2", "bli_name", "Qian", "bli_phone", "13600000001", "bli_pnum", "3",
				"bli_date", tomorrow, "bli_time", "19:00");

		SeatData booked = seat(tomorrow, "19:00", "1");
		assertEquals("Qian", booked.getName());
		MerIndentSeatOperationActivity came = operation(SeatOperationType.COME, booked);
		assertEquals("Qian", ((EditText) came.findViewById(R.id.tv_seat_oper_name)).getText().toString());
		submit(came);
		assertEquals("open", Store.s(locksOfA1().get(0), "bli_state"));

		// An empty time asks seat for today's state of the table, which must be status 2 once the
		// guest came.
		SeatData busy = seat(today, "", "1");
		assertEquals("2", busy.getStatus());
		MerIndentSeatOperationActivity checkout = operation(SeatOperationType.CHECKOUT, busy);
		((CheckBox) checkout.findViewById(R.id.check_seat_oper_leave)).setChecked(true);
		((EditText) checkout.findViewById(R.id.tv_seat_oper_name)).setText("");
		// With leave checked the table is handed on, so an empty new name is refused with a toast.
		checkout.findViewById(R.id.btn_seat_oper_submit).performClick();
		assertEquals(checkout.getString(R.string.enter_change_customer_name), ShadowToast.getTextOfLatestToast());
		((EditText) checkout.findViewById(R.id.tv_seat_oper_name)).setText("Sun");
		((EditText) checkout.findViewById(R.id.edt_seat_oper_phone)).setText("13600000002");
		// The next guest's count, date and time are picked by wheel index; the no-show below finds
		// that booking at tomorrow 20:00.
		checkout.findViewById(R.id.tv_seat_oper_menber).performClick();
		IndentKit.wheel(1);
		checkout.findViewById(R.id.tv_seat_oper_date).performClick();
		IndentKit.wheel(1);
		checkout.findViewById(R.id.tv_seat_oper_time).performClick();
		IndentKit.wheel(20);
		submit(checkout);
		// The handed-on booking takes the place of the old lock instead of adding a second one.
		assertEquals(1, locksOfA1().size());
		assertEquals("Sun", Store.s(locksOfA1().get(0), "bli_name"));
		assertEquals("booked", Store.s(locksOfA1().get(0), "bli_state"));

		MerIndentSeatOperationActivity noShow = operation(SeatOperationType.NOT_COME, seat(tomorrow, "20:00", "1"));
		submit(noShow);
		// The no-show removes the table's last lock.
		assertTrue(locksOfA1().isEmpty());

		// a checkout that hands nothing on frees the table
		IndentKit.api("U1001seedtoken", "B1001seedtoken", "indent_seat_update", "bui_id", "1", "bul_id", "1",
				"seat_action", "free", "seat_option", "1", "bli_name", "Zhou", "bli_phone", "13600000003", "bli_pnum", "2");
		submit(operation(SeatOperationType.CHECKOUT, seat(today, "", "1")));
		assertTrue(locksOfA1().isEmpty());
	}
}
