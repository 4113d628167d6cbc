/*
 * Checks the order list screen against orders seeded through Orders.add: which orders it shows,
 * their order, the shared unread counter, the row buttons and the empty state. The row helper lays
 * the ListView out by hand and then maps a data position to its child view. It does this by adding
 * the header count and subtracting the first visible position.
 */
package com.lornebex.client.ui.usercenter.delivery;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The list of the user's take-out orders. */
public class MyDeliveryTest extends AppTest {

	private static View row(ListView lv, int position) {
		// Measuring with 0, an unspecified spec, and laying out a tall 480 by 4000 area gives
		// every row of this short list a child view for getChildAt.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 4000);
		// Example: with one header and first visible position 0, data row 1 is child 2.
		return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	@Test
	public void listsOrdersCancelsUnpaidOpensDetailAndOrdersAgain() {
		storedLogin();
		Orders.add(backend, "TO1", 3, "2024-05-02 12:00:00");
		Orders.add(backend, "TO2", 0, "2024-05-03 12:00:00");
		Orders.add(backend, "TO3", 4, "2024-05-01 12:00:00");
		// TO9 belongs to user 1002, so the list for the logged-in user 1001 leaves it out and
		// shows three rows.
		Orders.add(backend, "TO9", 1, "2024-05-04 12:00:00").addProperty("pus_id", 1002);
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.getShoppingCart().clearShoppingCart();
		MyDeliveryActivity a = start(MyDeliveryActivity.class);
		// Rows come newest first by to_first_time, which puts TO2 first and TO3 last.
		waitUntil(() -> a.deliveries.size() == 3);
		assertEquals("TO2", a.deliveries.get(0).getTo_num());
		assertEquals("TO3", a.deliveries.get(2).getTo_num());
		// The list updates the shared counter in MyApplication: 1 with these three orders, 0 with
		// none.
		assertEquals(1, MyApplication.newsCounter.myDeliveryNumber);
		View unpaid = row(a.listView, 0);
		assertEquals("Golden Duck House", ((TextView) unpaid.findViewById(R.id.tv_shop_name)).getText().toString());
		// ¥182.0 is to_total, the amount paid after packing and the coupon, shown as a float.
		assertEquals("¥182.0", ((TextView) unpaid.findViewById(R.id.tv_money)).getText().toString());
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.ll_pay_container).getVisibility());
		// a received order not yet rated offers the rating
		TextView rate = (TextView) row(a.listView, 1).findViewById(R.id.tv_success_close);
		assertEquals(View.VISIBLE, rate.getVisibility());
		assertEquals(a.getString(R.string.evaluation), rate.getText().toString());

		// Cancelling an unpaid row updates the shown entry in place, and the stored status becomes
		// 4.
		unpaid.findViewById(R.id.tv_cancel).performClick();
		waitUntil(() -> a.deliveries.get(0).getTo_status() == 4);
		assertEquals(4, Orders.status(backend, "TO2"));

		// performItemClick takes the adapter position, so the header count is added to data row 1,
		// which is TO1.
		a.listView.performItemClick(row(a.listView, 1), 1 + a.listView.getHeaderViewsCount(), 1);
		Intent detail = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MyDeliveryDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("TO1", detail.getStringExtra("to_num"));
		assertEquals(3, detail.getIntExtra("to_status", -1));

		// Buy again refills the emptied cart with TO1's two dishes, and the duck keeps its price
		// of 168 under merchant 1.
		row(a.listView, 1).findViewById(R.id.tv_buy_again).performClick();
		waitUntil(() -> app.getShoppingCart().getGoodsCount() == 2);
		ShoppingCartBean.BuiInfo bui = app.getShoppingCart().ifExist(1);
		assertEquals(168f, bui.getBits().get(0).getItem_price(), 0.001);
		Intent menu = nextStarted();
		assertEquals(MerProductListActivity.class.getName(), menu.getComponent().getClassName());
		// The menu screen gets the merchant id under id as the string "1".
		assertEquals("1", menu.getStringExtra("id"));
	}

	@Test
	public void noOrdersShowsTheWayToTheMerchants() {
		storedLogin();
		MyDeliveryActivity a = start(MyDeliveryActivity.class);
		waitUntil(() -> a.findViewById(R.id.ll_no_delivery).getVisibility() == View.VISIBLE);
		assertEquals(0, MyApplication.newsCounter.myDeliveryNumber);
		a.findViewById(R.id.goto_delivery_btn).performClick();
		assertEquals(DeliveryMerchantListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
