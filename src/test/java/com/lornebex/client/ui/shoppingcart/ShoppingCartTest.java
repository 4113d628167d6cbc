/*
 * Drives the shopping cart screen against the test backend and checks what it shows and what it
 * keeps in the cart model. Each test gets a stored login and the fixture's home address from
 * here(), fills the cart through TakeoutFixture, then opens the screen through open() exactly as
 * the menu does. Because the opened cart is checked with the backend, tests wait for the cost
 * label before asserting. Labels are read through text(), and the model is read back through
 * TakeoutFixture.cart(), so each case covers both the views and the cart data: repricing, range
 * and minimum-order alerts, deletion and unticking.
 */
package com.lornebex.client.ui.shoppingcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.delivery.TakeoutFixture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart, checked against the menus before checkout. */
public class ShoppingCartTest extends AppTest {
	/**
	 * Runs before every test, so each cart is built for a logged-in user whose default address is
	 * the fixture's home.
	 */
	@Before
	public void here() {
		storedLogin();
		TakeoutFixture.atHome();
	}

	/** The cart as the menu opens it. */
	private static ShoppingCartActivity open() {
		// The check_cart extra matters here: with it the screen re-checks the cart with the
		// backend, which is why the tests wait for the repriced cost rather than reading it at
		// once.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class)
				.putExtra("back", true).putExtra("check_cart", true);
		return start(ShoppingCartActivity.class, intent);
	}

	/**
	 * Casts the found view to TextView, so an id that names any other kind of view fails with a
	 * ClassCastException instead of returning text.
	 */
	private static String text(ShoppingCartActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void cartIsRepricedByTheBackendAndCountsChange() {
		// Shop 1 gets one of dish 1 and two of dish 3; dish 3's price is raised in the store only
		// after that, so a cost of 208 proves the cart took the backend's price rather than the
		// one it was filled with.
		TakeoutFixture.inCart(backend, 1, new int[] {1, 1}, new int[] {3, 2});
		backend.store().find("items", "bit_id", 3).addProperty("bit_price", 20);
		ShoppingCartActivity a = open();
		// dishes 168 + 2 x 20, the menu's price now (the checked cart carries no packing)
		waitUntil(() -> "￥208".equals(text(a, R.id.shoppingcart_info_cost)));
		assertEquals("(免配送费)", text(a, R.id.shoppingcart_info_postage));
		// The checkout label counts units, not rows: 1 + 2 = 3.
		assertEquals("结算(3)", text(a, R.id.shoppingcart_delete));

		// Child 1 of group 0 is dish 3; one more at 20 takes the cost from 208 to 228, the stored
		// count from 2 to 3 and the label from 3 to 4.
		a.cartAdapter.getChildView(0, 1, false, null, a.listView).findViewById(R.id.item_shoppingcart_list_item_plus).performClick();
		assertEquals("￥228", text(a, R.id.shoppingcart_info_cost));
		assertEquals(3, TakeoutFixture.cart().getBuis().get(0).getBits().get(1).getItem_num());
		assertEquals("结算(4)", text(a, R.id.shoppingcart_delete));
	}

	@Test
	public void addressOutOfRangeIsAlerted() {
		// Address 2 is the one this shop does not deliver to, so the alert comes as a toast and
		// nextStarted() stays null.
		TakeoutFixture.inCart(backend, 1, new int[] {2, 1});
		AppState.defaultAddressId = 2;
		open();
		waitUntil(() -> "Golden Duck House does not deliver to this address".equals(TakeoutFixture.toast()));
		assertNull(nextStarted());
	}

	@Test
	public void belowTheMinimumOrderNothingIsChecked() {
		// The minimum order of shop 3 is raised to 50 before the cart is filled, so one unit of
		// dish 6 stays below it and a toast shows as soon as the screen opens.
		backend.store().find("merchants", "bui_id", 3).addProperty("bui_takeout_ship", 50);
		TakeoutFixture.inCart(backend, 3, new int[] {6, 1});
		ShoppingCartActivity a = open();
		idle();
		assertEquals("您在Tea Garden Cafe的商品未达到起送价,请凑单哦!", TakeoutFixture.toast());
		// Checkout must add exactly one more toast and start nothing; later(1000) lets any delayed
		// work of the click run before counting.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.shoppingcart_delete).performClick();
		later(1000);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertNull(nextStarted());
	}

	@Test
	public void editModeDeletesTheDishesTicked() {
		TakeoutFixture.inCart(backend, 3, new int[] {6, 1}, new int[] {7, 2});
		ShoppingCartActivity a = open();
		// One of dish 6 plus two of dish 7 cost 42; removing dish 6 leaves 30, so dish 6 costs 12.
		waitUntil(() -> "￥42".equals(text(a, R.id.shoppingcart_info_cost)));
		// The title button toggles edit mode: this click enters it, the one after the delete
		// leaves it.
		a.findViewById(R.id.tv_title_right).performClick();
		View row = a.cartAdapter.getChildView(0, 0, false, null, a.listView);
		row.findViewById(R.id.item_shoppingcart_list_check).performClick();
		a.findViewById(R.id.shoppingcart_delete).performClick();
		// btn_right of the confirmation dialog is what actually deletes; only the ticked first row
		// goes, leaving one dish in the shop.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		a.findViewById(R.id.tv_title_right).performClick();
		assertEquals(1, TakeoutFixture.cart().getBuis().get(0).getBits().size());
		assertEquals("Milk tea", TakeoutFixture.cart().getBuis().get(0).getBits().get(0).getBit_name());
		assertEquals("￥30", text(a, R.id.shoppingcart_info_cost));
	}

	/** Unticking every dish of a shop that was charged postage takes its postage back. */
	@Test
	public void untickingAllDishesOfAShopTakesItsPostageBack() {
		TakeoutFixture.inCart(backend, 3, new int[] {6, 1}, new int[] {7, 2});
		ShoppingCartActivity a = open();
		waitUntil(() -> "￥42".equals(text(a, R.id.shoppingcart_info_cost)));
		assertEquals("(不含配送费)", text(a, R.id.shoppingcart_info_postage)); // under 50: postage 15
		// Both rows of group 0 are unticked, leaving nothing ticked in the shop: the checkout
		// count drops to 0 and the shop's sum_postage goes back to 0.
		for (int i = 0; i < 2; i++) {
			View row = a.cartAdapter.getChildView(0, i, false, null, a.listView);
			row.findViewById(R.id.item_shoppingcart_list_check).performClick();
		}
		assertEquals("结算(0)", text(a, R.id.shoppingcart_delete));
		assertEquals("(免配送费)", text(a, R.id.shoppingcart_info_postage));
		assertEquals(0, TakeoutFixture.cart().getBuis().get(0).getSum_postage(), 0);
	}
}
