/*
 * Follows a stored-value card purchase from the merchant list through the card page and the
 * payment choice to the success screen. Each screen is started from the Intent the previous one
 * launched, taken with nextStarted(), so the test checks both the extras handed on and what each
 * screen shows once its backend call returns. Between steps the backend store is read to see the
 * unpaid card order and the payment it records. The setup stores a login and a fixed location in
 * the login bean before any screen opens.
 */
package com.lornebex.client.ui.svcoupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.pay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Stored-value cards: the merchants selling them, a card's page, buying one. */
public class StoredValueTest extends AppTest {
	/**
	 * The latitude and longitude are stored as strings in the login bean, which the list screen is
	 * started with in both tests.
	 */
	@Before
	public void here() {
		storedLogin();
		LoginInfoBean login = LoginInfoBean.getInstance(RuntimeEnvironment.getApplication());
		login.setLocationLat("39.908692");
		login.setLocationLot("116.397477");
	}

	/**
	 * Works for any of the screens here because it takes a plain Activity; the id must name a
	 * TextView or the cast fails.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cardBoughtFromTheNearestMerchantIsOrderedAndPaidByTheWayChosen() {
		StoreValueCouponListActivity list = start(StoreValueCouponListActivity.class);
		// buiList fills only after the backend answers, so the test waits for both merchants
		// before reading them.
		waitUntil(() -> list.buiList.size() == 2);
		assertEquals("Golden Duck House", list.buiList.get(0).getBui_name());
		assertEquals(2, list.buiList.get(0).getSvCoupons().size());
		assertEquals("Tea Garden Cafe", list.buiList.get(1).getBui_name());
		list.listView.expandGroup(0);
		list.listView.performItemClick(null, 2, 0); // header, group, its first card
		Intent open = nextStarted();
		// The card picked is passed on only by its id, as the string extra sc_id.
		assertEquals("1", open.getStringExtra("sc_id"));

		StoreValueCouponDetailBuy detail = start(StoreValueCouponDetailBuy.class, open);
		waitUntil(() -> text(detail, R.id.svcoupon_detail_buy_money).length() > 0);
		// The card page shows a price of 90, while the success screen later shows a face value of
		// 100.
		assertEquals("￥90", text(detail, R.id.svcoupon_detail_buy_money));
		assertEquals("Golden Duck House", text(detail, R.id.svcoupon_detail_buy_bui));
		detail.findViewById(R.id.svcoupon_detail_buy_btn).performClick();

		ValueCouponBuyConfirmActivity confirm = start(ValueCouponBuyConfirmActivity.class, nextStarted());
		waitUntil(() -> text(confirm, R.id.tv_money).length() > 0);
		assertEquals("¥90.00", text(confirm, R.id.tv_money));
		// Before any payment is chosen, the card order SC000002 already exists in the store, still
		// unpaid (psc_ispay 0).
		JsonObject card = backend.store().find("stored_cards", "psc_num", "SC000002");
		assertEquals(0, Store.i(card, "psc_ispay"));
		ListView ways = (ListView) confirm.findViewById(R.id.lv_pay_way);
		// Three payment ways load asynchronously; the test picks the one at position 2.
		waitUntil(() -> ways.getAdapter().getCount() == 3);
		ways.performItemClick(null, 2, 0); // UnionPay
		// The payment row is keyed by the card order number and must record the chosen pay_code
		// and the amount of 90.
		JsonObject intent = backend.store().find("payments", "order_num", "SC000002");
		waitUntil(() -> "unionpay".equals(Store.s(intent, "pay_code")));
		assertEquals(90, Store.d(intent, "amount"), 0);

		// UnionPay hands its answer back as an activity result
		shadowOf(confirm).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		// The result with pay_result "success" leads the confirm screen to start the success
		// screen, which is started here from that Intent.
		ValueCouponBuySuccessActivity done = start(ValueCouponBuySuccessActivity.class, nextStarted());
		assertEquals("¥100", text(done, R.id.tv_face_money));
		done.findViewById(R.id.btn_use).performClick();
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		// The use button opens the payment screen with set_to_pay "1".
		assertEquals("1", pay.getStringExtra("set_to_pay"));
	}

	@Test
	public void searchKeepsOnlyTheMerchantsNamed() {
		// Search runs from a popup opened by the title's right button; typing "tea" must leave
		// only the one merchant whose name contains it, after the list reloads.
		StoreValueCouponListActivity list = start(StoreValueCouponListActivity.class);
		waitUntil(() -> list.buiList.size() == 2);
		list.findViewById(R.id.ibtn_title_right).performClick();
		TextView input = (TextView) list.searchPopup.getContentView().findViewById(R.id.edt_mer_search);
		input.setText("tea");
		list.searchPopup.getContentView().findViewById(R.id.bus_search_btn).performClick();
		waitUntil(() -> list.buiList.size() == 1);
		assertEquals("Tea Garden Cafe", list.buiList.get(0).getBui_name());
	}
}
