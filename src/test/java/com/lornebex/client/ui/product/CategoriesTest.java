/*
 * Checks the categories tab and the goods list against the test backend. The tab loads two
 * top-level categories and their rows, sends a catering leaf to the take-out tab and a plain leaf
 * to GoodsListActivity, and takes back a chosen delivery address. The goods list sorts by sales
 * and by price, and it only adds to the cart once AppState holds a default address. The tests read
 * activity fields such as typeBeans, itemAdapter, products and cart directly.
 */
package com.lornebex.client.ui.product;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ProductBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.widget.filter.CascadeItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The categories tab and the goods list it opens. */
public class CategoriesTest extends AppTest {
	@Before
	public void setUp() {
		// Gives the stored login a location and resets AppState's static default item and address,
		// since static fields outlive each test; −1 leaves the tests without a delivery address.
		storedLogin();
		LoginInfoBean login = LoginInfoBean.getInstance(RuntimeEnvironment.getApplication());
		login.setLocationLat("39.908692");
		login.setLocationLot("116.397477");
		AppState.defaultItem = new CascadeItem();
		AppState.defaultAddressId = -1;
	}

	private static List<String> goods(GoodsListActivity list) {
		List<String> out = new ArrayList<String>();
		for (ProductBean p : list.products) {
			// Each product becomes its name and its price cut to a whole number, for example "Red
			// bean cake 10", so lists compare as plain strings.
			out.add(p.getBit_name() + " " + (int) p.getBit_price());
		}
		return out;
	}

	@Test
	public void categoriesTabOpensTheGoodsOfALeaf() {
		// tab 2 as TabMainActivity makes it: its content intent, hosted by the tab activity
		TabMainActivity tabs = start(TabMainActivity.class);
		ActivityController<CategorizationActivity> c = Robolectric.buildActivity(CategorizationActivity.class,
				new Intent().setClass(tabs, CategorizationActivity.class));
		// The parent is set before setup() runs the lifecycle, so the activity's creation code
		// already sees the tab activity as its parent.
		shadowOf(c.get()).setParent(tabs);
		CategorizationActivity tab = c.setup().get();
		waitUntil(() -> tab.typeBeans.size() == 2);
		assertEquals("Food", tab.typeBeans.get(0).getBsc_name());
		assertEquals("Gifts", tab.typeBeans.get(1).getBsc_name());
		// the take-out shortcut
		assertEquals(View.VISIBLE, tab.typeText.getVisibility());
		// Food: its banner, "Dishes", Meals and Snacks, "Tea time", Drinks
		assertEquals(5, tab.itemAdapter.getCount());
		// Row 2 is the Meals and Snacks row; its second column holds Snacks.
		View dishes = tab.itemAdapter.getView(2, null, tab.itemList);
		assertEquals("Snacks", ((TextView) dishes.findViewById(R.id.tv_categorization_two)).getText().toString());

		// a catering leaf goes to the take-out tab, a plain one to its goods
		dishes.findViewById(R.id.ll_categorization_one).performClick();
		Intent takeout = nextStarted();
		assertEquals(TabMainActivity.class.getName(), takeout.getComponent().getClassName());
		// The catering leaf asks the tab activity for delivery type 1. Snacks opens its goods with
		// bsc_id 3, and that list is checked at the end.
		assertEquals("1", takeout.getStringExtra("delivery_type_id"));
		dishes.findViewById(R.id.ll_categorization_two).performClick();
		Intent goodsIntent = nextStarted();
		assertEquals(GoodsListActivity.class.getName(), goodsIntent.getComponent().getClassName());
		assertEquals("3", goodsIntent.getStringExtra("bsc_id"));

		// the other top-level category
		tab.typeAdapter.getView(1, null, tab.typeListView).findViewById(R.id.tv_type).performClick();
		// Gifts has two rows.
		assertEquals(2, tab.itemAdapter.getCount());

		// picking the delivery address: the default one comes back from the replacement
		tab.findViewById(R.id.ll_mer_and_addr).performClick();
		Intent pick = nextStarted();
		assertEquals("com.lornebex.client.ui.delivery.address.AddressManageActivity", pick.getComponent().getClassName());
		// The result carries only pa_id 1; the screen picks it up into AppState in its own time,
		// so the id is polled before the address text is read.
		shadowOf(tab).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("pa_id", 1));
		waitUntil(() -> AppState.defaultAddressId == 1);
		assertEquals("6 Qianmen East Street, Dongcheng", ((TextView) tab.findViewById(R.id.tv_addr)).getText().toString());

		GoodsListActivity goods = start(GoodsListActivity.class, goodsIntent);
		waitUntil(() -> goods.products.size() == 2);
		assertEquals("[Red bean cake 10, Spiced duck neck 22]", goods(goods).toString());
	}

	@Test
	public void goodsSortAndGoIntoTheCartOnceThereIsAnAddress() {
		// Searching by the text extra lists the four duck goods, in the order first asserted.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("text", "duck");
		GoodsListActivity list = start(GoodsListActivity.class, intent);
		waitUntil(() -> list.products.size() == 4);
		assertEquals("[Whole roast duck 168, Whole roast duck 158, Half roast duck 88, Spiced duck neck 22]", goods(list).toString());
		// best selling, then dearest, then cheapest first
		list.findViewById(R.id.rl_sales).performClick();
		waitUntil(() -> goods(list).get(1).equals("Half roast duck 88"));
		// The same price header is clicked twice, and the second click reverses the order.
		list.findViewById(R.id.rl_price).performClick();
		waitUntil(() -> goods(list).get(1).equals("Whole roast duck 158"));
		list.findViewById(R.id.rl_price).performClick();
		waitUntil(() -> goods(list).get(0).equals("Spiced duck neck 22"));
		assertEquals("[Spiced duck neck 22, Half roast duck 88, Whole roast duck 158, Whole roast duck 168]", goods(list).toString());

		// without a delivery address the cart button asks for one
		int before = ((MyApplication) list.getApplication()).getShoppingCart().getGoodsCount();
		list.productAdapter.getView(1, null, list.listView).findViewById(R.id.ibtn_cart).performClick();
		// With AppState.defaultAddressId still −1 from setUp, the click only shows a dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(before, list.cart.getGoodsCount());

		AppState.defaultAddressId = 1;
		// A new list is started after the address is set, and its cart button then adds the
		// product.
		GoodsListActivity withAddress = start(GoodsListActivity.class, intent);
		waitUntil(() -> withAddress.products.size() == 4);
		withAddress.productAdapter.getView(2, null, withAddress.listView).findViewById(R.id.ibtn_cart).performClick();
		assertEquals(before + 1, withAddress.cart.getGoodsCount());
		assertEquals(String.valueOf(before + 1), withAddress.cartCountText.getText().toString());
	}
}
