/*
 * Walks the older deposit chain by starting each activity from the intent the previous one fired:
 * the wait screen, then the confirm screen, then the result screen. next() polls until an activity
 * start appears. The chain ends on the failed result with isSuccess 0, and the backend's payments
 * row records the way used.
 */
package com.lornebex.client.ui.indent;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.OrderFormModel;
import com.lornebex.client.ui.usercenter.myindent.MyIndentFragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** The older chain IndentWaitActivity, AffirmIndentActivity (Alipay), IndentPaidResultActivity, started directly. */
public class LegacyIndentChainTest extends AppTest {

	private static Intent next() {
		// A one-element array lets the polling lambda keep the intent it finds.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	@Test
	public void unpaidAlipayDepositEndsOnFailedResult() {
		storedLogin();
		// The model carries what the wait screen shows and passes on: the number, merchant id,
		// name, deposit and party size.
		OrderFormModel form = new OrderFormModel();
		form.setInNum("I20240503005");
		form.setBuiID("1");
		form.setName("Golden Duck House");
		form.setMoney("50.00");
		form.setPnum(4);
		IndentWaitActivity wait = start(IndentWaitActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				IndentWaitActivity.class).putExtra("ispayment", "1").putExtra("ofm", form));
		// With "ispayment" set to "1", the wait screen shows its waiting layout with the pay
		// button.
		assertEquals(View.VISIBLE, wait.findViewById(R.id.ll_reserve_wait).getVisibility());
		wait.findViewById(R.id.btn_reserve_indent_pay).performClick();

		AffirmIndentActivity affirm = start(AffirmIndentActivity.class, next());
		assertEquals("Golden Duck House", ((TextView) affirm.findViewById(R.id.tv_affirm_mer_name)).getText().toString());
		LinearLayout ways = (LinearLayout) affirm.findViewById(R.id.ll_affirm_payment);
		// The test waits for the pay way rows to be added before confirming.
		waitUntil(() -> ways.getChildCount() > 0);
		affirm.findViewById(R.id.btn_affirm_sure).performClick();

		Intent result = next();
		assertEquals(IndentPaidResultActivity.class.getName(), result.getComponent().getClassName());
		// The failed result carries isSuccess 0, and the backend recorded a payment with code
		// alipay.
		assertEquals(0, result.getIntExtra("isSuccess", -1));
		assertEquals("alipay", Store.s(backend.store().find("payments", "order_num", "I20240503005"), "pay_code"));
		IndentPaidResultActivity paid = start(IndentPaidResultActivity.class, result);
		assertEquals(paid.getString(R.string.pay_fail), ((TextView) paid.findViewById(R.id.tv_indent_pay_status)).getText().toString());
		// The result screen's button leads to the reservation list.
		paid.findViewById(R.id.btn_indent_paid_result).performClick();
		assertEquals(MyIndentFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
