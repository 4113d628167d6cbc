/*
 * Pays a bill through the fragment-based pay screen opened from the member card.
 * billWithStoredValue opens the card, types an amount and picks stored-value card SC000001 in the
 * coupon choice screen. Each test then commits the bill and checks the bill, card and member rows
 * in the backend store. The helpers come from PerpayBillTest, and the share-coupon check reuses
 * its routine with this screen's view ids.
 */
package com.lornebex.client.ui.pay;

import static com.lornebex.client.ui.pay.PerpayBillTest.bill;
import static com.lornebex.client.ui.pay.PerpayBillTest.couponRow;
import static com.lornebex.client.ui.pay.PerpayBillTest.intent;
import static com.lornebex.client.ui.pay.PerpayBillTest.shareCouponEarned;
import static com.lornebex.client.ui.pay.PerpayBillTest.shareCouponTierComesOffAboveItsStartOnly;
import static com.lornebex.client.ui.pay.PerpayBillTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity;
import com.lornebex.client.ui.usercenter.member.MyMemberActivity;

import org.junit.Before;
import org.junit.Test;

import server.Store;

/** Bill entry and pay (fragment flow), started from the member card. */
public class PerpayFragmentFlowTest extends AppTest {
	@Before
	public void login() {
		// Same setup as the activity flow: the stored login, and no current merchant kept from an
		// earlier test.
		storedLogin();
		MyApplication.setCurrentMerchant(null);
	}

	/** The member card's pay button opens the bill; the stored-value card chosen pays part of it. */
	private PayIndentFragmentActivity billWithStoredValue(String amount) {
		MyMemberActivity card = start(MyMemberActivity.class, intent(MyMemberActivity.class).putExtra("bui_id", "1"));
		card.findViewById(R.id.tv_paythebil).performClick();
		PayIndentFragmentActivity pay = start(PayIndentFragmentActivity.class, nextStarted());
		// shop_name exists only once the fragment is in, so the wait checks that the view is there
		// before reading its text.
		waitUntil(() -> pay.findViewById(R.id.shop_name) != null && text(pay, R.id.shop_name).length() > 0);
		assertEquals("Golden Duck House", text(pay, R.id.shop_name));
		((EditText) pay.findViewById(R.id.edittext_pay_money)).setText(amount);
		pay.findViewById(R.id.rl_coupon).performClick();
		Intent choose = nextStarted();
		MyCouponChoiceActivity choice = start(MyCouponChoiceActivity.class, choose);
		couponRow(choice, "SC000001").findViewById(R.id.ll_coupon).performClick();
		choice.findViewById(R.id.btn_submit).performClick();
		// The choice result is handed back to the pay screen by hand, since the two activities
		// were started separately.
		shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
		return pay;
	}

	@Test
	public void storedValueAndMemberDiscountLeaveTheRestToPayByTheWayChosen() {
		PayIndentFragmentActivity pay = billWithStoredValue("80");
		// 80 less the 60 taken from the card shows 20. The bill then also takes 4, a 5% member
		// discount on 80, which leaves 16.
		assertEquals("¥20.00", text(pay, R.id.tv_pay_money));
		pay.findViewById(R.id.btn_commit_pay).performClick();
		waitUntil(() -> pay.findViewById(R.id.lv_pay_way) != null);
		JsonObject bill = bill("PP000004");
		assertEquals(4, Store.d(bill, "pp_member_money"), 0);
		assertEquals(60, Store.d(bill, "pp_stored_money"), 0);
		assertEquals(16, Store.d(bill, "pp_money"), 0);
		// The card's face money falls to 0, so all of its 60 went to the bill.
		assertEquals(0, Store.d(backend.store().find("stored_cards", "psc_num", "SC000001"), "psc_face_money"), 0);
		assertEquals("¥16.00", text(pay, R.id.pay_money));

		ListView ways = (ListView) pay.findViewById(R.id.lv_pay_way);
		waitUntil(() -> ways.getAdapter().getCount() == 3);
		ways.performItemClick(null, 1, 0); // WeChat Pay
		waitUntil(() -> "weixin".equals(Store.s(bill, "pay_code")));
		assertEquals(0, Store.i(bill, "pp_ispay"));
	}

	@Test
	public void billCoveredInFullIsPaidAtOnceAndCountsTowardsTheMembership() {
		// At 60 the card covers the whole bill after the member discount, so no pay way is offered
		// and the success screen starts directly.
		PayIndentFragmentActivity pay = billWithStoredValue("60");
		pay.findViewById(R.id.btn_commit_pay).performClick();
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
		JsonObject bill = bill("PP000004");
		assertEquals(1, Store.i(bill, "pp_ispay"));
		// 60 less its 3 member discount is 57, taken from the card's 60, which leaves 3 on it.
		assertEquals(57, Store.d(bill, "pp_stored_money"), 0);
		assertEquals(3, Store.d(backend.store().find("stored_cards", "psc_num", "SC000001"), "psc_face_money"), 0);
		JsonObject member = backend.store().where("members", "pus_id", 1001).get(0);
		assertEquals(880, Store.d(member, "mb_consume"), 0);
		assertEquals(7, Store.i(member, "mb_number"));
	}

	/** An amount lowered below the share coupon's first tier no longer has that tier taken off. */
	@Test
	public void amountLoweredBelowTheShareCouponsFirstTierIsPaidInFull() {
		shareCouponEarned();
		// bui_id 3 reaches the same shared check by the card route, with the fragment screen's
		// amount and coupon ids.
		MyMemberActivity card = start(MyMemberActivity.class, intent(MyMemberActivity.class).putExtra("bui_id", "3")); // coupons from 20
		card.findViewById(R.id.tv_paythebil).performClick();
		PayIndentFragmentActivity pay = start(PayIndentFragmentActivity.class, nextStarted());
		waitUntil(() -> pay.findViewById(R.id.shop_name) != null && text(pay, R.id.shop_name).length() > 0);
		shareCouponTierComesOffAboveItsStartOnly(pay, R.id.edittext_pay_money, R.id.rl_coupon);
	}
}
