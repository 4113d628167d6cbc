/*
 * Covers the rating screen, the courier location map and the order detail that a message opens,
 * each seeded through Orders.add. The rating test checks the stored assessments row, the refusal
 * of a second rating and how the detail screen then shows the rating. The map helpers read the map
 * object's private fields by reflection: the camera target, and the list of overlays, whose second
 * entry is taken as the courier's marker. The map test moves the courier in the stored order and
 * advances the clock so the screen polls again.
 */
package com.lornebex.client.ui.usercenter.delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Rating an order, the courier's map and the order detail that messages open. */
public class OrderScreensTest extends AppTest {

	@Test
	public void ratingIsStoredOnceAndTheOrderShowsIt() {
		storedLogin();
		Orders.add(backend, "TO1", 3, "2024-05-02 12:00:00");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateDeliveryActivity.class)
				.putExtra("to_num", "TO1").putExtra("bui_id", "1");
		EvaluateDeliveryActivity a = start(EvaluateDeliveryActivity.class, intent);
		((RadioGroup) a.findViewById(R.id.evaluate_delivery_taste)).getChildAt(0).performClick();
		((EditText) a.findViewById(R.id.evaluate_delivery_words)).setText(" Crisp skin ");
		// tv_title_right in the title bar submits the rating; on success the screen finishes with
		// RESULT_OK.
		a.findViewById(R.id.tv_title_right).performClick();
		waitUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JsonObject pam = backend.store().find("assessments", "to_id", "TO1");
		// The first taste choice is stored as 0 and shown on the detail as Poor. The speed group
		// was never touched, so it keeps 2, which is shown as Fast.
		assertEquals(0, pam.get("pam_taste").getAsInt());
		assertEquals(2, pam.get("pam_speed").getAsInt());
		// The spaces around the typed words are trimmed before saving.
		assertEquals("Crisp skin", pam.get("pam_assessment").getAsString());
		assertEquals(1, pam.get("bui_id").getAsInt());

		// a second rating is refused: the screen stays and offers to try again
		EvaluateDeliveryActivity again = start(EvaluateDeliveryActivity.class, intent);
		// Rating the same order again is refused: the screen shows its reload view and stays open,
		// and no second row is stored.
		again.findViewById(R.id.tv_title_right).performClick();
		waitUntil(() -> again.findViewById(R.id.reload).getVisibility() == View.VISIBLE);
		assertFalse(again.isFinishing());
		assertEquals(1, backend.store().where("assessments", "to_id", "TO1").size());

		// Once the order is rated, the detail shows the rating block and hides the left button
		// that offered rating.
		MyDeliveryDetail detail = start(MyDeliveryDetail.class, new Intent(RuntimeEnvironment.getApplication(),
				MyDeliveryDetail.class).putExtra("to_num", "TO1").putExtra("to_status", 3));
		waitUntil(() -> detail.findViewById(R.id.mydelivery_detail_evaluate).getVisibility() == View.VISIBLE);
		assertEquals("Crisp skin", ((TextView) detail.findViewById(R.id.mydelivery_detail_evaluate_word)).getText().toString());
		assertEquals("Poor", ((TextView) detail.findViewById(R.id.mydelivery_detail_evaluate_taste)).getText().toString());
		assertEquals("Fast", ((TextView) detail.findViewById(R.id.mydelivery_detail_evaluate_speed)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.mydelivery_detail_bottom_btns_left).getVisibility());
	}

	/** The map stand-in's centre and the courier's marker (the second one). */
	private static LatLng mapCentre(DeliverymanLocationActivity a) {
		// Reads the map's private status and, from it, target, the point the camera is centred on.
		Object status = ReflectionHelpers.getField(((MapView) a.findViewById(R.id.bmapView)).getMap(), "status");
		return ReflectionHelpers.getField(status, "target");
	}

	private static LatLng courier(DeliverymanLocationActivity a) {
		// overlays lists the map's markers in the order they were added; with fewer than two the
		// courier marker isn't placed yet, and null is returned.
		List<?> markers = ReflectionHelpers.getField(((MapView) a.findViewById(R.id.bmapView)).getMap(), "overlays");
		return markers.size() < 2 ? null : ReflectionHelpers.getField(markers.get(1), "position");
	}

	@Test
	public void courierMapShowsTheCourierAndFollowsHim() {
		storedLogin();
		JsonObject o = Orders.add(backend, "TO1", 2, "2024-05-02 12:00:00");
		// staff_lat and staff_lot on the stored order are the courier's position that the screen
		// fetches.
		o.addProperty("staff_lat", 39.903);
		o.addProperty("staff_lot", 116.395);
		DeliverymanLocationActivity a = start(DeliverymanLocationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DeliverymanLocationActivity.class).putExtra("trail", "TO1"));
		View map = a.findViewById(R.id.bmapView);
		// The map view becomes visible only after the first position arrives.
		waitUntil(() -> map.getVisibility() == View.VISIBLE);
		// The first answer centres the map on the courier and places the marker there.
		assertEquals(39.903, mapCentre(a).latitude, 1e-9);
		assertEquals(116.395, courier(a).longitude, 1e-9);
		// the screen asks again every five seconds
		o.addProperty("staff_lat", 39.905);
		// later advances the clock by 5000 ms, one polling interval, so the screen fetches the
		// position again.
		later(5000);
		waitUntil(() -> courier(a).latitude == 39.905);
		// The marker follows the new latitude 39.905, but the centre stays at 39.903, so later
		// answers move only the marker.
		assertEquals(39.903, mapCentre(a).latitude, 1e-9);
	}

	@Test
	public void orderDetailFromAMessageShowsTheOrderAndCancelsIt() {
		storedLogin();
		// Status 0 seeds an unpaid order, with an empty pay_type and to_ispay 0.
		Orders.add(backend, "TO1", 0, "2024-05-02 12:00:00");
		MyTakeoutDetailActivity a = start(MyTakeoutDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyTakeoutDetailActivity.class).putExtra("to_num", "TO1"));
		TextView status = (TextView) a.findViewById(R.id.indent_status_tv);
		// The non_payment status text marks the load as done, and the order's to_reason appears in
		// comment_tv.
		waitUntil(() -> status.getText().toString().equals(a.getString(R.string.non_payment)));
		assertEquals("Golden Duck House", ((TextView) a.findViewById(R.id.tv_takeout_mer_name)).getText().toString());
		assertEquals("No chili", ((TextView) a.findViewById(R.id.comment_tv)).getText().toString());
		// two dishes, shipping, coupon, paid and the pay hint
		assertEquals(6, ((LinearLayout) a.findViewById(R.id.ll_menu_detail)).getChildCount());
		// The pay area is shown because the order is unpaid.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pay).getVisibility());

		// Cancelling closes the order at once with stored status 4, and the screen sets a result
		// carrying the order number.
		a.findViewById(R.id.cancel_btn).performClick();
		waitUntil(() -> status.getText().toString().equals(a.getString(R.string.trade_close)));
		assertEquals(4, Orders.status(backend, "TO1"));
		assertEquals("TO1", shadowOf(a).getResultIntent().getStringExtra("to_num"));
	}
}
