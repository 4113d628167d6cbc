/*
 * Tests a merchant's menu screen. open() starts it with a merchant id, address 1 and address
 * checking turned on, then waits for the item adapter and the take-out settings. add() builds a
 * row's view from the adapter, clicks its plus button and waits 2000 ms for the add animation
 * before the cart is read. The tests cover sections, cart contents and totals, search, the dish
 * preview with collecting, a closed shop, and the cart popup after returning from the cart screen.
 */
package com.lornebex.client.ui.delivery.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.ui.delivery.TakeoutFixture;
import com.lornebex.client.ui.shoppingcart.ShoppingCartActivity;
import com.lornebex.client.widget.ClearableEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A merchant's take-out menu. */
public class MerProductListTest extends AppTest {
	@Before
	public void here() {
		storedLogin();
		TakeoutFixture.atHome();
	}

	/** The menu as the merchant list opens it. */
	private static MerProductListActivity open(String buiId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerProductListActivity.class)
				.putExtra("id", buiId).putExtra("pa_id", 1).putExtra("is_check_addr", true);
		MerProductListActivity a = start(MerProductListActivity.class, intent);
		// Both fields are set only after the menu and shop settings load, so add() always has an
		// adapter to work with.
		waitUntil(() -> a.itemAdapter != null && a.takeoutSet != null);
		return a;
	}

	/** Taps "+" on the menu row at the position (headers count as rows). */
	private static void add(MerProductListActivity a, int position) {
		// getView builds a fresh row view, letting the plus button be clicked without scrolling
		// the list.
		a.itemAdapter.getView(position, null, a.itemList).findViewById(R.id.btn_plus_).performClick();
		later(2000); // the dish flies to the cart
	}

	@Test
	public void menuInSectionsPutsTwoDishesInTheCartAndGoesToIt() {
		MerProductListActivity a = open("1");
		assertEquals("Golden Duck House", ((TextView) a.findViewById(R.id.tv_title_title)).getText().toString());
		assertEquals("Roast duck", a.typeItems.get(0).getBic_name());
		assertEquals("Side dishes", a.typeItems.get(1).getBic_name());
		assertEquals(View.VISIBLE, a.broadcastText.getVisibility());

		// Positions count the section headers, which is why the two dishes sit at 1 and 4.
		add(a, 1); // whole roast duck, 168
		add(a, 4); // cucumber salad, 18
		add(a, 4);
		// Three taps give a count of 3 and 168 + 18 × 2 = ¥204.00. The cart groups lines by dish,
		// so merchant 1 holds two entries, the second with quantity 2.
		assertEquals("3", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
		assertEquals("¥204.00", ((TextView) a.findViewById(R.id.tv_total_price_bottom)).getText().toString());
		ShoppingCartBean.BuiInfo bui = TakeoutFixture.cart().getBuis().get(0);
		assertEquals(1, bui.getBui_id());
		assertEquals(2, bui.getBits().size());
		assertEquals(2, bui.getBits().get(1).getItem_num());

		a.findViewById(R.id.btn_submit).performClick();
		Intent cart = nextStarted();
		assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
	}

	@Test
	public void searchInTheMenuFindsDishesByName() {
		MerProductListActivity a = open("3");
		ClearableEditText search = (ClearableEditText) a.findViewById(R.id.act_title_search);
		// The text is replaced inside the existing Editable, so its text watchers see the change.
		search.getText().replace(0, search.getText().length(), "tea");
		// the menu is indexed for search (pinyin) on worker threads
		waitUntil(() -> {
			a.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
			return a.searchResults.size() == 2;
		});
		assertEquals(View.VISIBLE, a.searchMask.getVisibility());
		assertEquals("Jasmine tea", a.searchResults.get(0).getBit_name());
		// the menu's last dish is indexed too
		search.getText().replace(0, search.getText().length(), "red bean");
		a.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
		// The first result for "red bean" must be the last dish on the menu.
		assertEquals("Red bean cake", a.searchResults.get(0).getBit_name());

		search.getText().replace(0, search.getText().length(), "pizza");
		a.onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, null);
		// A term with no match shows the empty text.
		assertEquals(View.VISIBLE, a.emptyText.getVisibility());
	}

	@Test
	public void previewOfADishLetsItBeCollected() {
		MerProductListActivity a = open("1");
		// Clicking a dish row opens the preview. Page 0 is instantiated directly to reach its
		// collect button.
		a.itemList.performItemClick(null, 1, 0); // whole roast duck
		assertEquals(View.VISIBLE, a.previewBox.getVisibility());
		View page = (View) a.previewAdapter.instantiateItem(a.previewPager, 0);
		page.findViewById(R.id.ibtn__collect).performClick();
		waitUntil(() -> a.getString(R.string.collection_success).equals(TakeoutFixture.toast()));
		// The flag is set on the local item and stored in item_collections. A freshly opened menu
		// reads the dish back as collected.
		assertEquals(1, a.allItems.get(1).getIscollection());
		assertEquals(1, backend.store().where("item_collections", "bit_id", 1).size());
		assertEquals(1, open("1").allItems.get(1).getIscollection());
	}

	@Test
	public void restingShopShowsClosedAndAddressIsNeededToAdd() {
		// Setting bui_open_status to 1 on merchant 3 makes its menu show tv_mer_close.
		backend.store().find("merchants", "bui_id", 3).addProperty("bui_open_status", 1);
		assertEquals(View.VISIBLE, open("3").findViewById(R.id.tv_mer_close).getVisibility());

		MerProductListActivity a = open("1");
		// With no default address (-1), the plus button adds nothing to the cart.
		com.lornebex.client.config.AppState.defaultAddressId = -1;
		add(a, 1);
		assertEquals(0, TakeoutFixture.cart().getBuis().size());
	}

	/** Back from the cart screen, "+" in the cart popup adds to the dish's entry in the cart. */
	@Test
	public void plusInTheCartPopupAfterTheCartScreenRaisesTheDishsCount() {
		MerProductListActivity a = open("1");
		add(a, 1); // whole roast duck
		a.findViewById(R.id.btn_submit).performClick();
		Intent toCart = nextStarted();
		// the cart screen's Back (its check would blank bui_id: CartDataLoader's hidden keys)
		shadowOf(a).receiveResult(toCart, ShoppingCartActivity.RESULT_FINISH, null);

		// Opening the cart popup and tapping plus on its first row raises the duck's entry to 2
		// rather than adding a second entry.
		a.findViewById(R.id.rl_cart).performClick();
		ViewGroup popup = (ViewGroup) a.findViewById(R.id.lv_selected_item);
		a.getCartAdapter().getView(0, null, popup).findViewById(R.id.btn_plus).performClick();
		ShoppingCartBean.BuiInfo bui = TakeoutFixture.cart().getBuis().get(0);
		assertEquals(1, bui.getBits().size());
		assertEquals(2, bui.getBits().get(0).getItem_num());
		assertEquals("2", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
	}
}
