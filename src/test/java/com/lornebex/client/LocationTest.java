package com.lornebex.client;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.TextView;

import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.delivery.DeliveryMerchantListActivity;
import com.lornebex.client.widget.filter.CascadeItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The location service: the fix is kept, the tabs offer the new city, list screens show the place. */
public class LocationTest extends AppTest {
	private static final String PLACE = "北京市东城区东长安街1号"; // the stand-in's default fix

	@After
	public void noCities() {
		AppState.itemList.clear();
		AppState.selectedItem = new CascadeItem();
	}

	@Test
	public void firstFixIsKeptAndTheTabsOfferTheLocatedCity() {
		storedLogin();
		CascadeItem beijing = city("1", "北京"), shanghai = city("2", "上海");
		AppState.itemList.clear();
		AppState.itemList.addAll(Arrays.asList(beijing, shanghai));
		AppState.selectedItem = shanghai;
		MyApplication.locationReceived = false;
		start(TabMainActivity.class);
		// a list screen: BaseActivity's onResume has MyApplication start the location
		DeliveryMerchantListActivity list = start(DeliveryMerchantListActivity.class);
		LoginInfoBean login = LoginInfoBean.getInstance(list);
		assertEquals("39.908692", login.getLocationLat());
		assertEquals("116.397477", login.getLocationLot());
		assertEquals(PLACE, login.getLocationAddr());
		assertEquals(PLACE, ((TextView) list.findViewById(R.id.tv_addr)).getText().toString());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("检测到您当前的城市已变更，是否切换？", ((TextView) dialog.findViewById(R.id.tv_prompt)).getText().toString());
		dialog.findViewById(R.id.btn_right).performClick();
		assertSame(beijing, AppState.selectedItem);

		// the next fix, in the city now chosen, asks nothing
		ShadowDialog.reset();
		((MyApplication) list.getApplication()).startLocation();
		idle();
		assertTrue(MyApplication.locationReceived);
		assertNull(ShadowDialog.getLatestDialog());
	}

	private static CascadeItem city(String id, String name) {
		CascadeItem city = new CascadeItem();
		city.setId(id);
		city.setName(name); // as the merchant list keeps it: without the "市"
		return city;
	}
}
