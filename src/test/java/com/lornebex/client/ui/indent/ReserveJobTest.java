/*
 * Drives the table-booking flow under Robolectric: open starts ReserveActivity for a merchant and
 * waits until DayPopupManager holds bookable dates, then each test fills the form through
 * IndentKit and taps submit. In the seat-map test the test itself hands ChooseSeatActivity's
 * result back to ReserveActivity through receiveResult, then reads the order row the backend
 * stored. The second test shows that a blank surname stops the booking before any indent row is
 * added.
 */
package com.lornebex.client.ui.indent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.web.SeatReserve;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A guest books a table (ReserveActivity, the seat map of ChooseSeatActivity, indent_transit). */
public class ReserveJobTest extends AppTest {

	private static ReserveActivity open(String buiId) {
		ReserveActivity a = start(ReserveActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReserveActivity.class).putExtra("bui_id", buiId));
		// The form cannot be filled until the date list has come from the backend, so this blocks
		// until at least one date is loaded.
		waitUntil(() -> DayPopupManager.getInstance(a).getDateList().size() > 0);
		return a;
	}

	@Test
	public void tableChosenOnSeatMapIsBookedWithItsDeposit() {
		storedLogin();
		ReserveActivity a = open("1");
		IndentKit.fill(a, "18:00", "6", "Li");
		a.findViewById(R.id.ll_reserve_choose_seat).performClick();
		// The seat choice is started for a result; its intent is kept so the seat map's answer can
		// be handed back under the same request below.
		Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
		// Takes the seat-map start off the started-activity queue, so the later wait for the next
		// screen finds the pay screen and not this one.
		nextStarted();
		ChooseSeatActivity c = start(ChooseSeatActivity.class, choose);
		WebView web = (WebView) c.findViewById(R.id.wb_choose_seat);
		String page = shadowOf(web).getLastLoadedUrl();
		// The seat page URL carries the form's date, the time 18:00 and the party size 6 as the d,
		// s and n parameters.
		assertTrue(page, page.contains("&d=" + IndentKit.tomorrow() + "&s=18:00&n=6&"));

		// what the page's script does when V1 (table 3, deposit 100) is tapped
		((SeatReserve) shadowOf(web).getJavascriptInterface("app77")).getseat(IndentKit.seatArg(page, "3"));
		// Lets queued main-thread work finish so the confirmation popup is showing before it is
		// looked up.
		idle();
		PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("2F V1", ((TextView) hint.getContentView().findViewById(R.id.tv_choose_location)).getText().toString());
		hint.getContentView().findViewById(R.id.btn_choose_sure).performClick();
		ShadowActivity seat = shadowOf(c);
		// Passes the seat map's result code and data to ReserveActivity, which then shows table
		// 3's deposit of 100 as ¥100 in pay_money.
		shadowOf(a).receiveResult(choose, seat.getResultCode(), seat.getResultIntent());
		assertEquals("¥100", ((TextView) a.findViewById(R.id.pay_money)).getText().toString());

		a.findViewById(R.id.tv_title_right).performClick();
		Intent[] next = new Intent[1];
		// The next screen starts only after the backend answers, so the test polls; the
		// one-element array lets the lambda keep the intent it found.
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(IndentReservePayActivity.class.getName(), next[0].getComponent().getClassName());
		OrderFormModel form = (OrderFormModel) next[0].getSerializableExtra("ofm");
		JsonObject in = backend.store().find("indents", "in_num", form.getInNum());
		// The stored indent holds table 3, the deposit formatted to two decimals (100 becomes
		// 100.00) and status 0 before any payment.
		assertEquals(3, Store.i(in, "bul_id"));
		assertEquals("100.00", Store.s(in, "buo_price"));
		assertEquals(0, Store.i(in, "buo_status"));
		// the seat map now shows the table taken at that time
		assertTrue(IndentKit.seatArg(page, "3").startsWith("e=1&"));
	}

	@Test
	public void reservationWithoutSurnameIsNotSent() {
		storedLogin();
		// Counts indents first so the test can show the refused form added no row.
		int before = backend.store().table("indents").size();
		ReserveActivity a = open("2");
		IndentKit.fill(a, "18:00", "2", "");
		a.findViewById(R.id.tv_title_right).performClick();
		// Half a second of simulated time lets the toast appear before it is read.
		later(500);
		assertEquals(a.getString(R.string.input_last_name_label), ShadowToast.getTextOfLatestToast());
		assertEquals(before, backend.store().table("indents").size());
		assertNull(nextStarted());
	}
}
