/*
 * Opens the payment success screen with the extras a pay screen passes after a paid answer. It
 * then checks that the backend store marks the payment and its take-out order paid, and that the
 * screen shows the shop, the amount, the login's phone and no lottery row.
 */
package com.lornebex.client.ui.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.ui.delivery.TakeoutFixture;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The success page reports the SDK's paid answer back (pay_return) and the order is paid. */
public class PaySuccessReturnTest extends AppTest {
	@Test
	public void returnFromAPaidSdkMarksTheOrderPaid() {
		storedLogin();
		TakeoutFixture.atHome();
		// The fixture leaves an unpaid take-out order in the backend and returns its number, which
		// ties the intent, the payment row and the order row together.
		String num = TakeoutFixture.unpaidOrder(backend);
		// as a pay screen opens it after the Alipay stand-in answered paid
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
				.putExtra("pay_former_money", 210d).putExtra("bui_name", "Golden Duck House")
				.putExtra("pay_time", "2024-05-01 12:00:00").putExtra("pay", "pay_pay")
				.putExtra("pay_code", "alipay").putExtra("order_num", num).putExtra("is_reward", 0);
		PaySuccessActivity a = start(PaySuccessActivity.class, intent);
		JsonObject payment = backend.store().find("payments", "order_num", num);
		// The report does not finish within start(), so the payment row is polled until its state
		// turns 1 before the order row is read.
		waitUntil(() -> Store.i(payment, "state") == 1);
		assertEquals("alipay", Store.s(payment, "pay_code"));
		JsonObject order = backend.store().find("takeout_orders", "to_num", num);
		assertEquals(1, Store.i(order, "to_ispay"));
		assertEquals(1, Store.i(order, "to_status"));

		assertEquals("Golden Duck House", ((TextView) a.findViewById(R.id.tv_shop_name)).getText().toString());
		assertEquals("¥210.00", ((TextView) a.findViewById(R.id.tv_pay_money)).getText().toString());
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());
		// is_reward 0 in the intent is what leaves the lottery row gone.
		assertEquals(View.GONE, a.findViewById(R.id.rl_lottery).getVisibility());
	}
}
