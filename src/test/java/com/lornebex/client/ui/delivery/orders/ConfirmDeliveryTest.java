/*
 * Tests the order confirmation screen against the test backend, starting from a known basket of
 * merchant 1's dishes placed in the cart during setup. Each test sets the pay way, arrival time,
 * coupon or invoice controls, then submits. It checks the next screen and the rows in
 * takeout_orders, coupons and payments. open() returns only once the submit button is enabled and
 * the arrival-time layout holds exactly one child, so no control is touched before the screen's
 * settings have loaded.
 */
package com.lornebex.client.ui.delivery.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.delivery.TakeoutFixture;
import com.lornebex.client.ui.usercenter.coupon.MyDeliveryCouponChoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import server.Store;

/** Confirming a take-out order (address, time, pay way, coupon, invoice). */
public class ConfirmDeliveryTest extends AppTest {
	@Before
	public void here() {
		storedLogin();
		TakeoutFixture.atHome();
		// whole roast duck 168 and two cucumber salads 18: 204, packing 5 + 1, free delivery
		TakeoutFixture.inCart(backend, 1, new int[] {1, 1}, new int[] {3, 2});
	}

	/** The confirm screen as the cart opens it, once its settings have come. */
	private static ConfirmDeliveryActivity open() {
		ConfirmDeliveryActivity a = start(ConfirmDeliveryActivity.class);
		// Both conditions must hold together, because the arrival row is where the time and the
		// remark are entered.
		waitUntil(() -> a.findViewById(R.id.btn_submit).isEnabled() && a.arriveTimeLayout.getChildCount() == 1);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns every take-out order. Setup places none, so get(0) is the order the test just
	 * submitted.
	 */
	private List<JsonObject> orders() {
		return backend.store().table("takeout_orders");
	}

	@Test
	public void cashOnDeliveryOrderOfTwoDishesIsPlaced() {
		ConfirmDeliveryActivity a = open();
		assertEquals("Li Lei", text(a, R.id.tv_name));
		assertEquals("6 Qianmen East Street, Dongcheng", text(a, R.id.tv_ads));
		// The dishes cost 204, and packing of 5 + 1 brings that to ¥210.00, with delivery free.
		assertEquals("¥210.00", text(a, R.id.tv_total_price));
		ViewGroup ways = (ViewGroup) a.findViewById(R.id.rg_pay_way);
		((RadioButton) ways.getChildAt(1).findViewById(R.id.rb_pay_way)).setChecked(true); // cash on delivery
		((EditText) a.arriveTimeLayout.findViewById(R.id.et_leave)).setText("No onions");
		a.arriveTimeLayout.findViewById(R.id.confirm_delivery_time).performClick();
		a.arriveTimeDialog.dayWheel.setCurrentItem(1); // tomorrow, the first slot
		// idle() lets the hour wheel refill for the chosen day before index 0 picks its first
		// slot, which the order stores as 09:00.
		idle();
		a.arriveTimeDialog.hourWheel.setCurrentItem(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

		a.findViewById(R.id.btn_submit).performClick();
		// A one-element array lets the polling lambda keep the intent it finds, since a lambda
		// cannot assign a local variable.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(DeliveryPayByCashSuccess.class.getName(), next[0].getComponent().getClassName());
		DeliveryPayByCashSuccess done = start(DeliveryPayByCashSuccess.class, next[0]);
		assertEquals("¥210.00", text(done, R.id.pay_money));

		// The placed order holds both lines, the second with quantity 2, a total of 210, pay code
		// cod and status 1. The remark is saved as to_reason.
		JsonObject o = orders().get(0);
		JsonArray items = o.getAsJsonArray("item_list");
		assertEquals(2, items.size());
		assertEquals(2, Store.i(items.get(1).getAsJsonObject(), "bit_num"));
		assertEquals(210, Store.d(o, "to_total"), 1e-9);
		assertEquals("cod", Store.s(o, "pay_code"));
		assertEquals(1, Store.i(o, "to_status"));
		assertEquals("No onions", Store.s(o, "to_reason"));
		assertEquals("6 Qianmen East Street, Dongcheng", Store.s(o, "to_address"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 09:00", Store.s(o, "to_send_time"));
		// A placed order empties the cart.
		assertEquals(0, TakeoutFixture.cart().getBuis().size());
	}

	@Test
	public void onlineOrderWithCouponAndInvoiceWaitsForPayment() {
		ConfirmDeliveryActivity a = open();
		// The coupon row starts the chooser. The test runs that activity itself and hands its
		// result back through receiveResult.
		a.findViewById(R.id.ll_choice_coupon).performClick();
		Intent choose = nextStarted();
		MyDeliveryCouponChoiceActivity c = start(MyDeliveryCouponChoiceActivity.class, choose);
		ListView list = c.listView;
		((CheckBox) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.cb_check)).setChecked(true);
		c.findViewById(R.id.btn_submit).performClick();
		shadowOf(a).receiveResult(choose, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		// The first coupon takes 10 off, so 210 becomes ¥200.00, which matches the to_fac_money of
		// 10 checked below.
		assertEquals("¥200.00", text(a, R.id.tv_total_price));
		((CheckBox) a.findViewById(R.id.cb_invoice_switch)).setChecked(true);
		a.invoiceTitleEdit.setText("Lornebex Ltd");

		a.findViewById(R.id.btn_submit).performClick();
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(PayDeliveryConfirmActivity.class.getName(), next[0].getComponent().getClassName());
		// The pay screen receives the order as a serialized DeliveryBean whose number and total
		// match the stored row.
		DeliveryBean bean = (DeliveryBean) next[0].getSerializableExtra("delivery");
		JsonObject o = orders().get(0);
		assertEquals(Store.s(o, "to_num"), bean.getTo_num());
		assertEquals(200, bean.getTo_total(), 1e-9);
		// An online order waits in status 0. The used coupon moves to status 1, and a payment row
		// for the order exists with state 0.
		assertEquals(0, Store.i(o, "to_status"));
		assertEquals(10, Store.d(o, "to_fac_money"), 1e-9);
		assertEquals("Lornebex Ltd", Store.s(o, "invoice_title"));
		assertEquals(1, Store.i(backend.store().find("coupons", "pc_num", "C20240001"), "status"));
		JsonObject intent = backend.store().find("payments", "order_num", bean.getTo_num());
		assertEquals(0, Store.i(intent, "state"));

		// the invoice title is offered next time
		IncoiceActivity titles = start(IncoiceActivity.class, new Intent(a, IncoiceActivity.class).putExtra("invoice", ""));
		// Position 0 of the saved titles is the title just used, returned under the "invoice"
		// extra.
		ListView saved = (ListView) titles.findViewById(R.id.lv_invoice);
		saved.performItemClick(null, 0, 0);
		assertEquals("Lornebex Ltd", shadowOf(titles).getResultIntent().getStringExtra("invoice"));
	}

	@Test
	public void emptyInvoiceTitleOrAnUnservedAddressPlaceNoOrder() {
		ConfirmDeliveryActivity a = open();
		((CheckBox) a.findViewById(R.id.cb_invoice_switch)).setChecked(true);
		// With the invoice switch on, an empty title stops submission at the invoice_title toast.
		a.invoiceTitleEdit.setText("");
		a.findViewById(R.id.btn_submit).performClick();
		assertEquals(a.getString(R.string.invoice_title), TakeoutFixture.toast());

		// The shared default address is changed before the second screen opens, so that screen
		// loads row 2 instead.
		AppState.defaultAddressId = 2; // far out in Chaoyang
		ConfirmDeliveryActivity far = open();
		assertEquals("100 Jianguo Road, Chaoyang", text(far, R.id.tv_ads));
		far.findViewById(R.id.btn_submit).performClick();
		// The backend refuses the address, so the test waits for its toast. No order is stored and
		// the cart keeps its one merchant.
		waitUntil(() -> "Golden Duck House does not deliver to this address".equals(TakeoutFixture.toast()));
		assertTrue(orders().isEmpty());
		assertEquals(1, TakeoutFixture.cart().getBuis().size());
	}

	/** Shops whose pay settings leave no pay way in common still get the coupons usable online shown. */
	@Test
	public void cartWithNoPayWayInCommonShowsTheUsableCoupons() {
		backend.store().find("merchants", "bui_id", 1).addProperty("bui_pay", 0); // cash on delivery only
		backend.store().find("merchants", "bui_id", 3).addProperty("bui_pay", 1); // online only
		// Merchant 3 joins merchant 1 in the cart. Their pay settings now share no way, which
		// leaves the radio group with no children.
		TakeoutFixture.inCart(backend, 3, new int[] {6, 1});
		ConfirmDeliveryActivity a = start(ConfirmDeliveryActivity.class);
		// This test waits only for the submit button, not for the arrival row that open() also
		// requires.
		waitUntil(() -> a.findViewById(R.id.btn_submit).isEnabled());
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.rg_pay_way)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_choice_coupon).getVisibility());
		// The coupon row stays visible and reports 2 usable coupons.
		assertEquals(a.getString(R.string.usable_coupon_number, 2), text(a, R.id.tv_choice_coupon));
	}
}
