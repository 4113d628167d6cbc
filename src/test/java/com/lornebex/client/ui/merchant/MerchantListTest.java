package com.lornebex.client.ui.merchant;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lornebex.client.AppTest;
import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.MerchantModel;
import com.lornebex.client.widget.filter.CascadeItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Nearby merchants with their filters, and the keyword search. */
public class MerchantListTest extends AppTest {
	@Before
	public void setUp() {
		storedLogin();
		LoginInfoBean login = LoginInfoBean.getInstance(RuntimeEnvironment.getApplication());
		login.setLocationLat("39.908692");
		login.setLocationLot("116.397477");
		AppState.itemList.clear();
		AppState.selectedItem = new CascadeItem();
		AppState.defaultItem = new CascadeItem();
	}

	static List<String> names(MerchantListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (MerchantModel m : adapter.getMerchants()) {
			out.add(m.getName());
		}
		return out;
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks the entry of the filter popup that the button opens. */
	private static void pick(MerchantListFragment list, int button, int position) {
		list.findView(button).performClick();
		ListView entries = (ListView) latestPopup().getContentView().findViewById(R.id.lv_popup1);
		shadowOf(entries).performItemClick(position);
		idle();
	}

	@Test
	public void nearbyListFiltersByAreaAndTypeAndSearches() {
		start(MerchantListActivity.class);
		MerchantListFragment list = MerchantListFragment.instance;
		waitUntil(() -> list.merchantAdapter.getCount() == 4 && list.areaList.size() > 0);
		// the app shows the best rated first, nearer first among equals
		assertEquals("[Golden Duck House, Golden Duck House (Wangfujing), Tea Garden Cafe, Noodle Workshop]",
				names(list.merchantAdapter).toString());
		// a tap on a shop makes it current and opens its page (the list's header is row 0)
		list.listView.performItemClick(null, 3, 0);
		assertEquals("Tea Garden Cafe", MyApplication.getCurrentMerchant().getName());
		Intent page = nextStarted();
		assertEquals(MerchantMainActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("3", page.getStringExtra("bui_id"));
		// the area popup: the city, then its districts
		pick(list, R.id.btn_area, 2);
		assertEquals("Xicheng", list.filterButtons[0].getText().toString());
		waitUntil(() -> list.merchantAdapter.getCount() == 1);
		assertEquals("Tea Garden Cafe", names(list.merchantAdapter).get(0));
		// back to the whole city, then only fast food
		pick(list, R.id.btn_area, 0);
		waitUntil(() -> list.merchantAdapter.getCount() == 4);
		pick(list, R.id.btn_type, 3);
		waitUntil(() -> list.merchantAdapter.getCount() == 1 && names(list.merchantAdapter).contains("Noodle Workshop"));
		// all types again, and only the shops that deliver (the title's choice)
		pick(list, R.id.btn_type, 0);
		waitUntil(() -> list.merchantAdapter.getCount() == 4);
		pick(list, R.id.tv_title_title, 1);
		assertEquals("Take-out", list.buiTypeTitleView.getText().toString());
		waitUntil(() -> list.merchantAdapter.getCount() == 3 && !names(list.merchantAdapter).contains("Noodle Workshop"));

		// the keyword search: an empty word is refused, a word opens the search list
		list.findView(R.id.ibtn_title_right).performClick();
		PopupWindow search = latestPopup();
		search.getContentView().findViewById(R.id.bus_search_btn).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.indent_search_inllegal), ShadowToast.getTextOfLatestToast());
		((EditText) search.getContentView().findViewById(R.id.edt_mer_search)).setText("duck");
		search.getContentView().findViewById(R.id.bus_search_btn).performClick();
		Intent next = nextStarted();
		assertEquals(MerSearchListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("duck", next.getStringExtra("text"));

		MerSearchListActivity results = start(MerSearchListActivity.class, next);
		waitUntil(() -> results.resultAdapter.getCount() == 2);
		assertEquals("Golden Duck House", names(results.resultAdapter).get(0));
		assertEquals("Golden Duck House (Wangfujing)", names(results.resultAdapter).get(1));

		// another city from the title: its conditions come, then the list is asked for anew (none there)
		list.findView(R.id.tv_title_city).performClick();
		shadowOf((ListView) latestPopup().getContentView().findViewById(R.id.list_city)).performItemClick(1);
		waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.related_merchant_has_no_data)
				.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchWithoutMatchesShowsTheEmptyPrompt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerSearchListActivity.class).putExtra("text", "pizza");
		MerSearchListActivity results = start(MerSearchListActivity.class, intent);
		waitUntil(() -> results.findViewById(R.id.layout_search_list_no_type_order).getVisibility() == android.view.View.VISIBLE);
		assertEquals(0, results.resultAdapter.getCount());
	}
}
