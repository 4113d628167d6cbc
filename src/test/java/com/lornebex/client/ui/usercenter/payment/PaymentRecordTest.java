/*
 * Payment records of the logged-in user against the backend store. The list opens a record's
 * details by its bill number. Deleting from the details after confirmation flags the bill as
 * deleted by the user, and the list drops it once it gets the result. A bill that is another
 * user's is refused.
 */
package com.lornebex.client.ui.usercenter.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Payment records. */
public class PaymentRecordTest extends AppTest {
	@Before
	public void login() {
		storedLogin();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void recordOpensItsDetailsAndDeletingTakesItOffTheList() {
		PaymentRecordActivity list = start(PaymentRecordActivity.class);
		waitUntil(() -> list.paymentList.size() == 2);
		assertEquals("PP000002", list.paymentList.get(0).data.getPayNum());
		assertEquals("Tea Garden Cafe", list.paymentList.get(0).data.getBuiName());
		// Money arrives as the string "36".
		assertEquals("36", list.paymentList.get(0).data.getMoney());

		list.listView.performItemClick(list.listView.getChildAt(2), 2, 0); // header, then the rows
		Intent open = nextStarted();
		// The details screen gets the bill by its number under "pp_num".
		assertEquals("PP000001", open.getStringExtra("pp_num"));
		PaymentRecordDetailsActivity details = start(PaymentRecordDetailsActivity.class, open);
		waitUntil(() -> text(details, R.id.tv_recdetails_collmerchant).length() > 0);
		assertEquals("Golden Duck House", text(details, R.id.tv_recdetails_collmerchant));
		// The bill is 128.00 and 121.60 was paid, with no coupon section shown.
		assertEquals("¥128.00", text(details, R.id.tv_money));
		assertEquals("¥121.60", text(details, R.id.tv_amount_paid));
		assertEquals(View.GONE, details.findViewById(R.id.ll_coupons).getVisibility());
		assertEquals("Alipay", text(details, R.id.tv_pay_way));

		details.findViewById(R.id.btn_recdetails_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		waitUntil(details::isFinishing);
		// The bill row stays in the store, only flagged as deleted by the user.
		assertEquals(1, Store.i(backend.store().find("perpay_bills", "pp_num", "PP000001"), "pp_puser_deleted"));
		shadowOf(list).receiveResult(open, details.RESULT_OK, null);
		// The list drops the record only after receiving the result.
		assertEquals(1, list.paymentList.size());
	}

	@Test
	public void anotherUsersBillIsNotShown() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PaymentRecordDetailsActivity.class).putExtra("pp_num", "PP000003");
		PaymentRecordDetailsActivity details = start(PaymentRecordDetailsActivity.class, open);
		waitUntil(() -> "No such bill".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// The refused bill leaves the merchant field empty.
		assertEquals("", text(details, R.id.tv_recdetails_collmerchant));
	}
}
