/*
 * Exercises the merchant's seat management screen against the test backend: booking a free table
 * from the seat map, seating a guest by arrival code, and letting the quick table choice pick and
 * open a table. The seat map is a WebView, so the test calls its JavaScript interface the way the
 * page's script would and reads the loaded URL to check date and seat state. option opens the
 * title-bar menu and picks one entry, and submit sends a started seat operation form and checks it
 * closed with RESULT_OK. Results are read from the backend's seat_locks and indents tables.
 */
package com.lornebex.client.ui.usercenter.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.ui.indent.IndentKit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** The seat management page of MerIndentManageFragmentActivity, its arrival-code dialog and the quick table choice. */
public class MerIndentManageJobTest extends MerIndentCase {

	/**
	 * The menu is taken to be the latest popup shown, so nothing else may open a popup between the
	 * click and the lookup.
	 */
	private static void option(MerIndentManageFragmentActivity a, int id) {
		a.findViewById(R.id.ibtn_title_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	private static void submit(MerIndentSeatOperationActivity op) {
		op.findViewById(R.id.btn_seat_oper_submit).performClick();
		// A disabled button shows the request went out; the finish is checked only after
		// later(2100), so the screen is expected to close after a delay rather than at once.
		waitUntil(() -> !op.findViewById(R.id.btn_seat_oper_submit).isEnabled());
		later(2100);
		assertTrue(op.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(op).getResultCode());
	}

	@Test
	public void freeTableOnTheSeatMapIsBooked() {
		storedLogin();
		MerIndentManageFragmentActivity a = manage("1");
		WebView web = (WebView) a.findViewById(R.id.wv_mer_manage);
		// Waits for the first page load, so the URL read after picking a date is the reloaded one.
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		a.findViewById(R.id.indent_view_date).performClick();
		IndentKit.wheel(1);
		// Picking entry 1 of the date wheel reloads the seat page, and its d parameter must then
		// be tomorrow's date.
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.contains("&d=" + IndentKit.tomorrow()));

		// what the page's script does when the free table V2 is tapped
		((SeatManage) shadowOf(web).getJavascriptInterface("app77")).getseat(IndentKit.seatArg(page, "4"));
		// The seat popup is looked up only after idle() has run the work the script call started.
		idle();
		PopupWindow seatPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		seatPopup.getContentView().findViewById(R.id.btn_seat_pop_booking).performClick();
		// The booking button starts the seat operation screen, and operation is given that intent.
		MerIndentSeatOperationActivity op = operation(next());
		((EditText) op.findViewById(R.id.tv_seat_oper_name)).setText("Wu");
		((EditText) op.findViewById(R.id.edt_seat_oper_phone)).setText("13600000006");
		// Each wheel picks by index: guests, date entry 1, then time entry 18, which the stored
		// lock below records as 19:00.
		op.findViewById(R.id.tv_seat_oper_menber).performClick();
		IndentKit.wheel(2);
		op.findViewById(R.id.tv_seat_oper_date).performClick();
		IndentKit.wheel(1);
		op.findViewById(R.id.tv_seat_oper_time).performClick();
		IndentKit.wheel(18);
		submit(op);

		// Table 4 is the one passed to seatArg above; its lock must be booked at the chosen time.
		JsonObject lock = backend.store().find("seat_locks", "bul_id", 4);
		assertEquals("booked", Store.s(lock, "bli_state"));
		assertEquals("19:00", Store.s(lock, "bli_time"));
		// Rebuilds the page URL with s set to 19:00 and asks seatArg for table 4 again; the
		// argument the page would now pass must begin with e=1&.
		assertTrue(IndentKit.seatArg(page.replaceAll("&s=[^&]*", "") + "&s=19:00", "4").startsWith("e=1&"));
	}

	/**
	 * A wrong code leaves the reservation at status 2; the right one moves it to 3, closes the
	 * dialog and sets the table's lock to open. The dialog stays up between the tries, so its
	 * field is simply overwritten.
	 */
	@Test
	public void arrivalCodeSeatsTheGuestAndAWrongOneIsRefused() {
		storedLogin();
		MerIndentManageFragmentActivity a = manage("1");
		option(a, R.id.indent_option_choose_check);
		Dialog code = ShadowDialog.getLatestDialog();
		((EditText) code.findViewById(R.id.edt_captcha)).setText("000000");
		code.findViewById(R.id.btn_sure).performClick();
		// Waiting for the backend's refusal toast makes the status check below run after the
		// request.
		waitUntil(() -> "Wrong arrival code".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, Store.i(backend.store().find("indents", "in_num", "I20240501001"), "in_status"));

		((EditText) code.findViewById(R.id.edt_captcha)).setText("382915");
		code.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> !code.isShowing());
		assertEquals(3, Store.i(backend.store().find("indents", "in_num", "I20240501001"), "in_status"));
		assertEquals("open", Store.s(backend.store().find("seat_locks", "in_num", "I20240501001"), "bli_state"));
	}

	@Test
	public void quickChoiceFindsATableAndOpensIt() {
		storedLogin();
		MerIndentManageFragmentActivity a = manage("1");
		// The choice screen is opened only after the manage screen has its date list.
		waitUntil(() -> a.getDateList().size() > 0);
		option(a, R.id.indent_option_choose_seat);
		MerIndentChoiceActivity c = start(MerIndentChoiceActivity.class, next());
		c.findViewById(R.id.layout_indent_manage_choice_menber).performClick();
		// Entry 6 of the guests wheel, which the stored lock reports as 7 guests.
		IndentKit.wheel(6);
		c.findViewById(R.id.layout_indent_manage_choice_date).performClick();
		IndentKit.wheel(1);
		c.findViewById(R.id.layout_indent_manage_choice_time).performClick();
		IndentKit.wheel(16);
		c.findViewById(R.id.btn_indent_manage_choice).performClick();

		// the smallest free table for 7 is V1; it is opened for the guest now
		MerIndentSeatOperationActivity op = operation(next());
		// The seat label is the number_colon string followed by the table name.
		assertEquals(op.getString(R.string.number_colon) + "V1", ((TextView) op.findViewById(R.id.tv_seat_oper_seat)).getText().toString());
		((EditText) op.findViewById(R.id.tv_seat_oper_name)).setText("Zhou");
		((EditText) op.findViewById(R.id.edt_seat_oper_phone)).setText("13600000009");
		submit(op);
		JsonObject lock = backend.store().find("seat_locks", "bli_name", "Zhou");
		assertEquals("open", Store.s(lock, "bli_state"));
		// V1 on screen is stored as bul_id 3.
		assertEquals(3, Store.i(lock, "bul_id"));
		assertEquals(7, Store.i(lock, "bli_pnum"));
	}
}
