/*
 * Tests the reservation detail screen against seeded reservations. detail() opens it for a
 * reservation number and waits until the merchant name shows, which marks the end of loading.
 * confirmOperation() presses the operation button, runs the dialog activity started for a result
 * and confirms it. It then hands the dialog's result code and intent back to the detail screen.
 * Each test logs in itself, because one of them uses a different guest.
 */
package com.lornebex.client.ui.indent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A reservation's detail (DingActivity, indent_order_info) and its cancel dialog (DingDialogActivity). */
public class DingJobTest extends AppTest {

	static DingActivity detail(String inNum) {
		DingActivity d = start(DingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DingActivity.class).putExtra("in_num", inNum));
		// A non-empty merchant text means the reservation has loaded. The other-guest test relies
		// on this text staying empty.
		waitUntil(() -> ((TextView) d.findViewById(R.id.tv_ding_merchant)).getText().length() > 0);
		return d;
	}

	/** Presses the operation button, confirms the dialog it opens and hands its answer back. */
	private static void confirmOperation(DingActivity d) {
		d.findViewById(R.id.btn_indent_operation).performClick();
		// The for-result record supplies the intent the dialog is started with.
		ShadowActivity.IntentForResult ask = shadowOf(d).getNextStartedActivityForResult();
		nextStarted();
		DingDialogActivity dialog = start(DingDialogActivity.class, ask.intent);
		dialog.findViewById(R.id.btn_sure).performClick();
		// Passing the dialog's code and intent back runs the detail screen's result handling, just
		// as a real return would.
		shadowOf(d).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	public void acceptedReservationShowsItsTableAndNoCancel() {
		storedLogin();
		DingActivity d = detail("I20240501001");
		assertEquals("Golden Duck House", ((TextView) d.findViewById(R.id.tv_ding_merchant)).getText().toString());
		assertEquals("2030-05-01 18:30", ((TextView) d.findViewById(R.id.tv_ding_reserver_time)).getText().toString());
		assertEquals("V1", ((TextView) d.findViewById(R.id.tv_ding_seat_info)).getText().toString());
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_indent_succeed).getVisibility());
		// An accepted reservation with a paid deposit shows both status labels.
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_ding_paymented).getVisibility());
		// a paid deposit: no cancel in the app
		assertEquals(View.GONE, d.findViewById(R.id.btn_indent_operation).getVisibility());
	}

	@Test
	public void cancelReleasesTheReservation() {
		storedLogin();
		// This reservation still shows its pay button. Confirming the cancel finishes the screen
		// with RESULT_OK and sets in_status to 6 in the indents table.
		DingActivity d = detail("I20240503005");
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_ding_paymant).getVisibility());
		confirmOperation(d);
		waitUntil(d::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		assertEquals(6, Store.i(backend.store().find("indents", "in_num", "I20240503005"), "in_status"));
	}

	@Test
	public void anotherGuestsReservationIsNotShown() {
		// Guest 1002 asks for the reservation the first test shows, and gets the toast and an
		// empty screen back.
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		DingActivity d = start(DingActivity.class, new Intent(RuntimeEnvironment.getApplication(), DingActivity.class)
				.putExtra("in_num", "I20240501001"));
		// The test waits for any toast, since nothing else on the screen changes.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No such reservation", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) d.findViewById(R.id.tv_ding_merchant)).getText().toString());
	}
}
