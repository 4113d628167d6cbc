/*
 * Drives the take-out merchant list and search screens with user 1001 logged in, and with
 * TakeoutFixture.atHome putting the phone near Tiananmen on default address 1. The lists are
 * filled by requests to the backend, so each test waits on the adapter count before it checks
 * order. Changing the type filter or the sales sort sends a new request and replaces the adapter's
 * data. The search screen takes its keyword and address id from the intent and shows a no-result
 * layout when nothing matches.
 */
package com.lornebex.client.ui.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.MerTakeoutListBean;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The take-out merchants tab and its search list. */
public class DeliveryMerchantListTest extends AppTest {
	@Before
	public void here() {
		storedLogin();
		TakeoutFixture.atHome();
	}

	/**
	 * Reduces rows to their names so the whole order can be compared as one string.
	 */
	private static List<String> names(List<MerTakeoutListBean> rows) {
		List<String> out = new ArrayList<String>();
		for (MerTakeoutListBean m : rows) {
			out.add(m.getBui_name());
		}
		return out;
	}

	@Test
	public void listsShopsThatDeliverHereNearestFirstAndOpensAMenu() {
		DeliveryMerchantListActivity a = start(DeliveryMerchantListActivity.class);
		// The list and the address line fill separately; waiting on both keeps the address check
		// from reading an empty view.
		waitUntil(() -> a.merchantAdapter.getCount() == 3 && a.addrText.getText().length() > 0);
		// the noodle shop has no take-out; distances from the default address
		assertEquals("[Golden Duck House, Tea Garden Cafe, Golden Duck House (Wangfujing)]",
				names(a.merchantAdapter.getDataList()).toString());
		assertEquals("6 Qianmen East Street, Dongcheng", a.addrText.getText().toString());

		// Position 1 opens Golden Duck House, the first shop listed, with its id 1 and the chosen
		// address id as pa_id.
		a.listView.performItemClick(null, 1, 0);
		Intent menu = nextStarted();
		assertEquals(MerProductListActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("1", menu.getStringExtra("id"));
		assertEquals(1, menu.getIntExtra("pa_id", -1));
	}

	@Test
	public void typeFilterAndSalesOrderAskTheBackendAgain() {
		DeliveryMerchantListActivity a = start(DeliveryMerchantListActivity.class);
		waitUntil(() -> a.merchantAdapter.getCount() == 3);
		a.findViewById(R.id.ll_average).performClick();
		// The type popup is the latest PopupWindow the app has shown since the filter was tapped.
		ListView types = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_popup1);
		types.performItemClick(null, 2, 0); // "Drinks and desserts"
		// The filtering happens on the backend, and the adapter shrinks to the one drinks shop it
		// returns.
		waitUntil(() -> a.merchantAdapter.getCount() == 1);
		assertEquals("Tea Garden Cafe", a.merchantAdapter.getBean(0).getBui_name());

		types.performItemClick(null, 0, 0); // all types again
		waitUntil(() -> a.merchantAdapter.getCount() == 3);
		a.findViewById(R.id.ll_sales).performClick();
		// Waiting on the first name ensures the reordered response has replaced the
		// distance-ordered list.
		waitUntil(() -> "Tea Garden Cafe".equals(a.merchantAdapter.getBean(0).getBui_name()));
		assertEquals("[Tea Garden Cafe, Golden Duck House, Golden Duck House (Wangfujing)]",
				names(a.merchantAdapter.getDataList()).toString());
	}

	@Test
	public void merchantDetailOpensInsideTheTab() {
		// A bui_id extra makes the screen load that merchant, while listLayout stays visible: the
		// detail shows inside the tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryMerchantListActivity.class).putExtra("bui_id", "1");
		DeliveryMerchantListActivity a = start(DeliveryMerchantListActivity.class, intent);
		TextView name = (TextView) a.findViewById(R.id.tv_mer_main_name);
		waitUntil(() -> "Golden Duck House".equals(name.getText().toString()));
		assertEquals(View.VISIBLE, a.listLayout.getVisibility());
	}

	@Test
	public void searchFindsShopsByDishAndSaysWhenNothingMatches() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryMerchantSearchListActivity.class)
				.putExtra("text", "milk tea").putExtra("pa_id", 1);
		DeliveryMerchantSearchListActivity a = start(DeliveryMerchantSearchListActivity.class, intent);
		waitUntil(() -> a.merchantAdapter.getCount() == 1);
		assertEquals("Tea Garden Cafe", a.merchantAdapter.getBean(0).getBui_name());

		// The same intent, now with another keyword, starts a second activity; the first keeps its
		// results.
		intent.putExtra("text", "pizza");
		DeliveryMerchantSearchListActivity b = start(DeliveryMerchantSearchListActivity.class, intent);
		// When nothing matches, the no-result layout appears and repeats the keyword.
		waitUntil(() -> b.findViewById(R.id.layout_search_list_no_type_order).getVisibility() == View.VISIBLE);
		assertEquals(0, b.merchantAdapter.getCount());
		assertTrue(((TextView) b.findViewById(R.id.mer_list_search_keyword)).getText().toString().contains("pizza"));
	}
}
