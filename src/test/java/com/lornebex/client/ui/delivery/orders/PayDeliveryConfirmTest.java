/*
 * Tests the online pay screen for an unpaid order that setup creates. open() builds the intent the
 * confirm screen sends and waits for three pay ways. pay() taps one of them and waits for the list
 * to be enabled again. The hook controlling the first way's answer is set through reflection and
 * reset to null after every test, so a value one test sets cannot reach the next.
 */
package com.lornebex.client.ui.delivery.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.ui.delivery.TakeoutFixture;
import com.lornebex.client.ui.pay.PaySuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import server.Store;

/** Paying a take-out order online through the pay SDK stand-ins. */
public class PayDeliveryConfirmTest extends AppTest {
	/**
	 * Holds the number of the order made in setup, shared by open() and the store lookups.
	 */
	private String toNum;

	@Before
	public void here() {
		storedLogin();
		TakeoutFixture.atHome();
		toNum = TakeoutFixture.unpaidOrder(backend);
	}

	@After
	public void alipayUnpaidAgain() throws Exception {
		// Setting null restores the default answer, under which the first way ends in "payment
		// cancelled".
		alipayAnswers(null);
	}

	/** The Alipay stand-in's test hook (package-private, for tests only). */
	private static void alipayAnswers(String answer) throws Exception {
		// Reflection is used because the field is not public. getDeclaredField throws if the field
		// is absent, which fails the test.
		Field f = com.alipay.sdk.app.k.class.getDeclaredField("testAnswer");
		f.setAccessible(true);
		// The target is null because the field is static.
		f.set(null, answer);
	}

	/** The pay screen as the confirm screen opens it, once the pay ways have come. */
	private PayDeliveryConfirmActivity open() {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayDeliveryConfirmActivity.class)
				.putExtra("delivery", TakeoutFixture.delivery(toNum)).putExtra("pay_way", "online");
		PayDeliveryConfirmActivity a = start(PayDeliveryConfirmActivity.class, intent);
		// The pay ways arrive asynchronously. The size of 3 matches the three positions the tests
		// tap.
		waitUntil(() -> a.payWays != null && a.payWays.size() == 3);
		return a;
	}

	/** Picks the pay way at the position and waits for the screen's answer. */
	private static void pay(PayDeliveryConfirmActivity a, int position) {
		a.payWayList.performItemClick(null, position, 0);
		// The list is disabled while a payment runs. Waiting for it to be enabled again, plus 500
		// ms, lets the resulting toast or dialog appear.
		waitUntil(() -> a.payWayList.isEnabled());
		later(500);
	}

	@Test
	public void payStandInsAnswerUnpaidAndTheOrderWaits() {
		PayDeliveryConfirmActivity a = open();
		assertEquals("Golden Duck House", ((TextView) a.findViewById(R.id.tv_shop_name)).getText().toString());
		assertEquals("¥210.00", ((TextView) a.findViewById(R.id.pay_money)).getText().toString());
		assertEquals("Alipay", a.payWays.get(0).getPay_title());

		// The three ways are tried in turn: the first shows a cancelled toast, the second
		// wechat_no_install, and the third a dialog with upay_hint.
		pay(a, 0);
		waitUntil(() -> "payment cancelled".equals(TakeoutFixture.toast()));
		pay(a, 1);
		assertEquals(a.getString(R.string.wechat_no_install), TakeoutFixture.toast());
		pay(a, 2);
		TextView hint = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompt);
		assertEquals(a.getString(R.string.upay_hint), hint.getText().toString());

		// The last way tried leaves the payment row with pay_code unionpay and state 0. The order
		// stays at status 0 and no new screen starts.
		JsonObject intent = backend.store().find("payments", "order_num", toNum);
		assertEquals("unionpay", Store.s(intent, "pay_code"));
		assertEquals(0, Store.i(intent, "state"));
		assertEquals(0, Store.i(backend.store().find("takeout_orders", "to_num", toNum), "to_status"));
		assertEquals(null, nextStarted());
	}

	@Test
	public void paidAlipayAnswerLeadsToTheSuccessPage() throws Exception {
		// With this answer string set, the first way leads to the success page.
		alipayAnswers("resultStatus={9000};memo={};result={success=\"true\"}");
		PayDeliveryConfirmActivity a = open();
		pay(a, 0);
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(PaySuccessActivity.class.getName(), next[0].getComponent().getClassName());
		PaySuccessActivity done = start(PaySuccessActivity.class, next[0]);
		assertEquals("Golden Duck House", ((TextView) done.findViewById(R.id.tv_shop_name)).getText().toString());
		assertEquals("¥204.00", ((TextView) done.findViewById(R.id.tv_pay_money)).getText().toString());
		assertEquals(View.VISIBLE, done.findViewById(R.id.btn_commit).getVisibility());
	}
}
