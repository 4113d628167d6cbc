/*
 * Drives the pay-a-bill screens as activities against the test backend. An amount is typed, a
 * coupon is picked in the coupon choice screen and its result is fed back by hand, the bill is
 * sent, and the confirm screen's pay ways are clicked. Each step is checked in the store's
 * perpay_bills, coupons, members or reward_chances rows. The static helpers for reading text,
 * finding a coupon row, looking up a bill and seeding the share coupon are imported by
 * PerpayFragmentFlowTest, so changing their signatures breaks both classes.
 */
package com.lornebex.client.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.ui.usercenter.coupon.MyCouponChoiceActivity;
import com.lornebex.client.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Bill entry and pay (activity flow), choosing the merchant. */
public class PerpayBillTest extends AppTest {
	/**
	 * Each test starts logged in as the stored user with the application's current merchant
	 * cleared, so no merchant set by an earlier test carries over.
	 */
	@Before
	public void login() {
		storedLogin();
		MyApplication.setCurrentMerchant(null);
	}

	/**
	 * Explicit intent for the given activity class on the Robolectric application; callers add
	 * extras such as set_to_pay.
	 */
	static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not found in the activity.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The coupon row of the choice list whose number shows the text (scrolled into view). */
	static View couponRow(MyCouponChoiceActivity choice, String number) {
		return couponRow(choice, R.id.tv_number, number);
	}

	/** The coupon row of the choice list whose view of the id shows the text (scrolled into view). */
	static View couponRow(MyCouponChoiceActivity choice, int id, String text) {
		ListView list = (ListView) choice.findViewById(R.id.xlist_main);
		// Only rows laid out on screen exist as children. Each position is therefore selected to
		// scroll it into view, and populateItems makes Robolectric lay the list out before the
		// children are searched. A row matches when its view's text contains the wanted text, so a
		// coupon can be matched by part of its shown number.
		for (int p = 0; p < list.getCount(); p++) {
			list.setSelection(p);
			shadowOf(list).populateItems();
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView n = (TextView) list.getChildAt(i).findViewById(id);
				if (n != null && n.getText().toString().contains(text)) {
					return list.getChildAt(i);
				}
			}
		}
		// Reaching here means no position showed the text; the test fails with that text in the
		// message.
		throw new AssertionError("no coupon " + text);
	}

	static JsonObject bill(String ppNum) {
		// The seeded table holds three bills, as emptyOrMalformedAmountSendsNoBill counts, and the
		// tests look up the bill they make as PP000004.
		return backend.store().find("perpay_bills", "pp_num", ppNum);
	}

	/** User 1001 has earned the share coupon, as sharing leaves it. */
	static void shareCouponEarned() {
		// Builds the share coupon from share event 1's amount range, role and id, copies the
		// listed fields from seeded coupon C20240001, and gives it its own number, a face value
		// equal to the event's max_money, and use range 2.
		JsonObject share = Store.pick(backend.store().find("share_events", "se_id", 1), "min_money", "max_money", "give_role", "se_id");
		JsonObject general = backend.store().find("coupons", "pc_num", "C20240001");
		for (String f : new String[] {"pus_id", "bui_id", "pc_limit_money", "pc_iscod", "pc_isonline", "pc_end_time", "pc_isover", "status"}) {
			share.add(f, general.get(f));
		}
		share.addProperty("pc_num", "C20240009");
		share.addProperty("pc_fac_money", Store.d(share, "max_money"));
		share.addProperty("pc_use_range", "2");
		backend.store().insert("coupons", null, share);
	}

	@Test
	public void billWithAChosenCouponIsMadeAndPaidByTheWayChosen() {
		PayActivity pay = start(PayActivity.class, intent(PayActivity.class).putExtra("set_to_pay", "1"));
		// The coupon row becomes enabled once the screen has loaded, so the test waits for that
		// before typing an amount.
		waitUntil(() -> pay.findViewById(R.id.rl_seven_coupon).isEnabled());
		assertEquals("Golden Duck House", text(pay, R.id.tv_shop_name));
		((EditText) pay.findViewById(R.id.et_pay_money)).setText("120");
		pay.findViewById(R.id.rl_seven_coupon).performClick();
		Intent choose = nextStarted();
		assertEquals(MyCouponChoiceActivity.class.getName(), choose.getComponent().getClassName());

		MyCouponChoiceActivity choice = start(MyCouponChoiceActivity.class, choose);
		couponRow(choice, "8800 0002").findViewById(R.id.ll_coupon).performClick();
		choice.findViewById(R.id.btn_submit).performClick();
		// The two screens were started separately, so the choice screen's result intent is handed
		// to the pay screen by hand, under the request intent it was started with.
		shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
		// The 120 typed, less the chosen coupon's 20, shows 100 before the member discount.
		assertEquals("¥100.00", text(pay, R.id.tv_pay_money));

		pay.findViewById(R.id.btn_pay_pay).performClick();
		Intent[] next = new Intent[1];
		// A lambda cannot assign a local variable, so the one-element array carries out the intent
		// that ended the wait.
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(PayConfirmActivity.class.getName(), next[0].getComponent().getClassName());
		// Worked through: a member discount of 120 × 0.05 is 6, and 120 − 20 coupon − 6 leaves the
		// 94 to pay; the used coupon's status turns 1.
		JsonObject bill = bill("PP000004");
		assertEquals(120, Store.d(bill, "pc_fac_money"), 0);
		assertEquals(6, Store.d(bill, "pp_member_money"), 0); // member at 9.5/10
		assertEquals(20, Store.d(bill, "pp_fac_cmoney"), 0);
		assertEquals(94, Store.d(bill, "pp_money"), 0);
		assertEquals("C20240002", Store.s(bill, "pc_nums"));
		assertEquals(1, Store.i(backend.store().find("coupons", "pc_num", "C20240002"), "status"));

		PayConfirmActivity confirm = start(PayConfirmActivity.class, next[0]);
		assertEquals("¥94.00", text(confirm, R.id.pay_money));
		ListView ways = (ListView) confirm.findViewById(R.id.lv_pay_way);
		// The pay ways load after the screen opens, so position 0 is clicked only once all three
		// rows are in.
		waitUntil(() -> ways.getAdapter().getCount() == 3);
		ways.performItemClick(null, 0, 0); // Alipay
		waitUntil(() -> "alipay".equals(Store.s(bill, "pay_code")));
		// pp_ispay is read only after a toast appears, which is when the pay answer has come back;
		// the confirm screen stays open.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(0, Store.i(bill, "pp_ispay")); // the stand-in answers unpaid
		assertFalse(confirm.isFinishing());
	}

	@Test
	public void billPaidInWeChatJoinsTheMembershipAndEarnsADraw() {
		// Switches to user 1002, so the members and reward_chances rows checked at the end are
		// that user's.
		storedLogin("1002", "13800000002", "U1002seedtoken", "");
		PayActivity pay = start(PayActivity.class, intent(PayActivity.class).putExtra("set_to_pay", "1"));
		waitUntil(() -> pay.findViewById(R.id.rl_seven_coupon).isEnabled());
		((EditText) pay.findViewById(R.id.et_pay_money)).setText("60");
		pay.findViewById(R.id.btn_pay_pay).performClick();
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		PayConfirmActivity confirm = start(PayConfirmActivity.class, next[0]);
		ListView ways = (ListView) confirm.findViewById(R.id.lv_pay_way);
		waitUntil(() -> ways.getAdapter().getCount() == 3);
		ways.performItemClick(null, 1, 0); // WeChat Pay
		JsonObject bill = bill("PP000004");
		waitUntil(() -> "weixin".equals(Store.s(bill, "pay_code")));

		// WeChat comes back paid
		start(WXPayEntryActivity.class, intent(WXPayEntryActivity.class).putExtra("errCode", 0));
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
		start(PaySuccessActivity.class, next[0]);
		waitUntil(() -> Store.i(bill, "pp_ispay") == 1);
		// The 60 paid becomes the mb_consume of user 1002's new member row at bui_id 1, and one
		// draw is granted.
		JsonObject member = backend.store().where("members", "pus_id", 1002).get(0);
		assertEquals(1, Store.i(member, "bui_id"));
		assertEquals(60, Store.d(member, "mb_consume"), 0);
		assertEquals(1, Store.i(backend.store().find("reward_chances", "pus_id", 1002), "rw_total"));
	}

	@Test
	public void emptyOrMalformedAmountSendsNoBill() {
		PayActivity pay = start(PayActivity.class, intent(PayActivity.class).putExtra("set_to_pay", "1"));
		waitUntil(() -> pay.findViewById(R.id.rl_seven_coupon).isEnabled());
		// With no amount typed the pay button is disabled, so this click does nothing.
		assertFalse(pay.findViewById(R.id.btn_pay_pay).isEnabled());
		pay.findViewById(R.id.btn_pay_pay).performClick();
		((EditText) pay.findViewById(R.id.et_pay_money)).setText(".5");
		// A leading dot is refused, which leaves the field empty rather than holding .5.
		assertEquals("", text(pay, R.id.et_pay_money));
		// idle runs any queued work, so a late activity start or a new bill would show up before
		// the checks.
		idle();
		assertNull(nextStarted());
		// Three is the seeded count, so no bill was added.
		assertEquals(3, backend.store().table("perpay_bills").size());
	}

	@Test
	public void merchantChosenFromTheNearestListBecomesTheOneToPay() {
		PayActivity pay = start(PayActivity.class, intent(PayActivity.class));
		waitUntil(() -> pay.findViewById(R.id.rl_seven_coupon).isEnabled());
		pay.findViewById(R.id.rl_conn_wifi).performClick();
		Intent pick = nextStarted();
		PayChooseMerListActivity list = start(PayChooseMerListActivity.class, pick);
		// merList holds the four merchants. The header row takes list position 0, so position 4 is
		// merList index 3.
		waitUntil(() -> list.merList.size() == 4);
		assertEquals("Golden Duck House", list.merList.get(0).getBui_name());
		assertEquals("Tea Garden Cafe", list.merList.get(3).getBui_name());
		list.listView.performItemClick(null, 4, 0); // the header row comes first
		assertNotNull(shadowOf(list).getResultIntent());
		shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// The chosen merchant's details arrive after the result is received, so the address text
		// is polled.
		waitUntil(() -> "5 Xidan North Street, Xicheng".equals(text(pay, R.id.tv_address)));
		assertEquals("Tea Garden Cafe", text(pay, R.id.tv_shop_name));
	}

	/** An amount lowered below the share coupon's first tier no longer has that tier taken off. */
	@Test
	public void amountLoweredBelowTheShareCouponsFirstTierIsPaidInFull() {
		// The share coupon is seeded before the pay screen opens.
		shareCouponEarned();
		PayActivity pay = start(PayActivity.class, intent(PayActivity.class).putExtra("set_to_pay", "3")); // coupons from 20
		waitUntil(() -> pay.findViewById(R.id.rl_seven_coupon).isEnabled());
		shareCouponTierComesOffAboveItsStartOnly(pay, R.id.et_pay_money, R.id.rl_seven_coupon);
	}

	/**
	 * On a pay screen at a shop whose coupons count from 20: 40 with the share coupon chosen has
	 * its tier from 30 taken off, and 25, below that tier, is paid in full.
	 */
	static void shareCouponTierComesOffAboveItsStartOnly(Activity pay, int amountId, int couponId) {
		EditText amount = (EditText) pay.findViewById(amountId);
		amount.setText("40");
		pay.findViewById(couponId).performClick();
		Intent choose = nextStarted();
		MyCouponChoiceActivity choice = start(MyCouponChoiceActivity.class, choose);
		// The share coupon row is found by its tv_most text, the share_coupon_most_get string,
		// rather than by its number.
		couponRow(choice, R.id.tv_most, choice.getString(R.string.share_coupon_most_get)).findViewById(R.id.ll_coupon).performClick();
		choice.findViewById(R.id.btn_submit).performClick();
		shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, shadowOf(choice).getResultIntent());
		// 40 with the tier taken off shows 35. Retyping 25 recomputes the price to the full amount
		// without choosing the coupon again.
		assertEquals("¥35.00", text(pay, R.id.tv_pay_money));

		amount.setText("25");
		assertEquals("¥25.00", text(pay, R.id.tv_pay_money));
	}
}
