package com.lornebex.client.ui.delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.dbbean.DeliverySearchHistoryBean;
import com.lornebex.client.ui.product.GoodsListActivity;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The search screen, its history, and where a search goes. */
public class DeliverySearchTest extends AppTest {
	private static DeliverySearchActivity open(boolean goods) {
		// as the home and categories tabs (goods) or the take-out tab (merchants) open it
		return start(DeliverySearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeliverySearchActivity.class)
				.putExtra("is_type", goods).putExtra("pa_id", 1));
	}

	private static void search(DeliverySearchActivity a, String word) {
		a.searchEdit.setText(word);
		// the keyboard's search key on the box inside the clearable field
		for (int i = 0; i < a.searchEdit.getChildCount(); i++) {
			if (a.searchEdit.getChildAt(i) instanceof EditText) {
				((EditText) a.searchEdit.getChildAt(i)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			}
		}
	}

	/** The words kept in the app's database (saved on a worker thread). */
	private static int saved() {
		return FinalDb.create(RuntimeEnvironment.getApplication()).findAll(DeliverySearchHistoryBean.class).size();
	}

	@Test
	public void searchesGoodsAndMerchantsAndKeepsTheWords() {
		DeliverySearchActivity goods = open(true);
		search(goods, "   ");
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		search(goods, "duck");
		Intent list = nextStarted();
		assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("duck", list.getStringExtra("text"));
		assertTrue(goods.isFinishing());
		waitUntil(() -> saved() == 1);

		// the merchant search keeps the words searched, newest first, and offers them again
		DeliverySearchActivity shops = open(false);
		waitUntil(() -> shops.historyList.size() == 1);
		search(shops, "tea");
		Intent merchants = nextStarted();
		assertEquals(DeliveryMerchantSearchListActivity.class.getName(), merchants.getComponent().getClassName());
		assertEquals("tea", merchants.getStringExtra("text"));
		assertEquals(1, merchants.getIntExtra("pa_id", -1));
		waitUntil(() -> saved() == 2);
		DeliverySearchActivity again = open(false);
		waitUntil(() -> again.historyList.size() == 2);
		assertEquals("tea", again.historyList.get(0).getName());
		assertEquals("duck", again.historyList.get(1).getName());
		// a word from the history searches again
		shadowOf((GridView) again.findViewById(R.id.act_delivery_search_grid)).performItemClick(1);
		assertEquals("duck", nextStarted().getStringExtra("text"));
	}
}
