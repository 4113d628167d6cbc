/*
 * Exercises the take-out order detail screen across order statuses. Orders.add seeds each order,
 * and Orders.status reads the stored status back. Each test opens the screen through open and
 * waits for the asynchronous load to set the status text. It then clicks the bottom buttons and
 * checks both the screen and the backend row. Going by the texts the tests wait for, status 1 is
 * waiting, 2 on the way, 3 received, 4 closed and 7 accepted by the merchant.
 */
package com.lornebex.client.ui.usercenter.delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One take-out order: cancel, hurry, confirm receipt, rate and order again. */
public class MyDeliveryDetailTest extends AppTest {

	/**
	 * Passes the order number and the status the list would hand over; the status shown on screen
	 * comes from the backend's answer.
	 */
	private static MyDeliveryDetail open(String toNum, int status) {
		return start(MyDeliveryDetail.class, new Intent(RuntimeEnvironment.getApplication(), MyDeliveryDetail.class)
				.putExtra("to_num", toNum).putExtra("to_status", status));
	}

	/**
	 * Reads a TextView's text on the activity; a wrong view type fails with ClassCastException.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void waitingOrderIsCancelledAndTheListLearnsIt() {
		storedLogin();
		Orders.add(backend, "TO1", 1, "2024-05-02 12:00:00");
		MyDeliveryDetail a = open("TO1", 1);
		// The status text is set only when the detail request answers, so it also serves as the
		// sign that loading has finished.
		waitUntil(() -> text(a, R.id.mydelivery_detail_orderinfo_status).equals(a.getString(R.string.wait_receiving)));
		assertEquals("Golden Duck House", text(a, R.id.mydelivery_detail_merchant_name));
		// ¥186 is the dish total of the seeded order (168 + 18), not the 182 that was paid.
		assertEquals("¥186", text(a, R.id.mydelivery_detail_menu_cost));
		assertEquals(a.getString(R.string.mydelivery_detail_zhifubao_pay), text(a, R.id.mydelivery_detail_consignee_payment_type));
		// two dishes and the summary rows after the header row
		assertEquals(1 + 2 + 4, ((LinearLayout) a.findViewById(R.id.mydelivery_detail_menu_detail)).getChildCount());

		// For a waiting order the left button cancels, and btn_right of the confirmation dialog
		// confirms.
		a.findViewById(R.id.mydelivery_detail_bottom_btns_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		waitUntil(() -> text(a, R.id.mydelivery_detail_orderinfo_status).equals(a.getString(R.string.deal_close)));
		assertEquals(4, Orders.status(backend, "TO1"));
		// Going back returns RESULT_OK with the new status 4, so the opening list can update its
		// row.
		a.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("to_status", -1));
	}

	@Test
	public void orderOnTheWayIsHurriedOnceAndReceived() {
		storedLogin();
		// The returned object is the stored row itself, so the properties added to it are what the
		// backend serves.
		JsonObject o = Orders.add(backend, "TO1", 2, "2024-05-02 12:00:00");
		o.addProperty("ds_name", "Zhang Wei");
		o.addProperty("ds_phone", "13700000007");
		MyDeliveryDetail a = open("TO1", 2);
		waitUntil(() -> text(a, R.id.mydelivery_detail_deliveryman_name).equals("Zhang Wei"));
		assertEquals("13700000007", text(a, R.id.mydelivery_detail_deliveryman_phone));

		// The first hurry raises to_call_count to 1. A second click is refused at once with the
		// fail toast, and the count stays 1.
		a.findViewById(R.id.mydelivery_detail_reminder).performClick();
		waitUntil(() -> "The merchant was reminded of your order".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, o.get("to_call_count").getAsInt());
		a.findViewById(R.id.mydelivery_detail_reminder).performClick();
		assertEquals(a.getString(R.string.mydelivery_detail_reminder_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(1, o.get("to_call_count").getAsInt());

		// Tapping the courier's name opens the map screen, with the order number under trail.
		a.findViewById(R.id.mydelivery_detail_deliveryman_name).performClick();
		Intent map = nextStarted();
		assertEquals(DeliverymanLocationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("TO1", map.getStringExtra("trail"));

		// On the way, the left button confirms receipt. Afterwards it becomes the rating button,
		// and the stored status is 3.
		Button left = (Button) a.findViewById(R.id.mydelivery_detail_bottom_btns_left);
		assertEquals(a.getString(R.string.mydelivery_detail_confirm_geted), left.getText().toString());
		left.performClick();
		waitUntil(() -> left.getText().toString().equals(a.getString(R.string.mydelivery_detail_evaluate)));
		assertEquals(3, Orders.status(backend, "TO1"));
	}

	@Test
	public void receivedOrderIsRatedOrOrderedAgain() {
		storedLogin();
		Orders.add(backend, "TO1", 3, "2024-05-02 12:00:00");
		((MyApplication) RuntimeEnvironment.getApplication()).getShoppingCart().clearShoppingCart();
		// The cart was emptied first, so a count of 2 below can only come from reordering this
		// order's two dishes.
		MyDeliveryDetail a = open("TO1", 3);
		Button left = (Button) a.findViewById(R.id.mydelivery_detail_bottom_btns_left);
		waitUntil(() -> left.getText().toString().equals(a.getString(R.string.mydelivery_detail_evaluate)));
		left.performClick();
		// The rating screen is started for a result, so it is read through
		// getNextStartedActivityForResult, with merchant id "1" under bui_id.
		Intent rate = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(EvaluateDeliveryActivity.class.getName(), rate.getComponent().getClassName());
		assertEquals("1", rate.getStringExtra("bui_id"));

		// The right button orders again: it fills the cart with the order's dishes and opens the
		// merchant's menu.
		a.findViewById(R.id.mydelivery_detail_bottom_btns_right).performClick();
		waitUntil(() -> ((MyApplication) RuntimeEnvironment.getApplication()).getShoppingCart().getGoodsCount() == 2);
		assertEquals(MerProductListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void orderTheMerchantAcceptedMeanwhileCannotBeCancelled() {
		storedLogin();
		JsonObject o = Orders.add(backend, "TO1", 1, "2024-05-02 12:00:00");
		MyDeliveryDetail a = open("TO1", 1);
		waitUntil(() -> text(a, R.id.mydelivery_detail_orderinfo_status).equals(a.getString(R.string.wait_receiving)));
		// Changing the stored row after the load plays the merchant accepting meanwhile; the
		// screen still shows waiting and still offers to cancel.
		o.addProperty("to_status", 7);
		a.findViewById(R.id.mydelivery_detail_bottom_btns_left).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		// The backend refuses the cancel, and the status keeps the merchant's 7.
		waitUntil(() -> "This order can no longer be cancelled".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, Orders.status(backend, "TO1"));
	}

	/** An order the merchant has accepted offers to confirm receipt, and the click completes it. */
	@Test
	public void acceptedOrderIsReceivedFromTheDetail() {
		storedLogin();
		Orders.add(backend, "TO1", 7, "2024-05-02 12:00:00");
		MyDeliveryDetail a = open("TO1", 7);
		waitUntil(() -> text(a, R.id.mydelivery_detail_orderinfo_status).equals(a.getString(R.string.mydelivery_detail_order_accepted)));
		Button left = (Button) a.findViewById(R.id.mydelivery_detail_bottom_btns_left);
		// An accepted order keeps the left button visible, labelled as confirming receipt.
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(a.getString(R.string.mydelivery_detail_confirm_geted), left.getText().toString());
		left.performClick();
		waitUntil(() -> left.getText().toString().equals(a.getString(R.string.mydelivery_detail_evaluate)));
		// Confirming from status 7 moves straight to 3, the same end state as confirming from on
		// the way.
		assertEquals(3, Orders.status(backend, "TO1"));
	}
}
