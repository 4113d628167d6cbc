/*
 * Drives the address screens under Robolectric against the test backend. Each test starts an
 * activity with the extras its caller would send, acts on its views and waits for the asynchronous
 * work. It then checks the activity's result intent together with the rows in the backend's
 * "addresses" table. The seeded state gives user 1001 two addresses, which the list, add and
 * delete checks count on.
 */
package com.lornebex.client.ui.delivery.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.R;
import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.delivery.TakeoutFixture;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Store;

/** Delivery addresses. */
public class AddressTest extends AppTest {
	/**
	 * Runs before every test, so each one starts logged in and from the same fixture state.
	 */
	@Before
	public void here() {
		storedLogin();
		TakeoutFixture.atHome();
	}

	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/**
	 * Returns the addresses rows whose pus_id is 1001, in store order. After an add, index 2 is
	 * the row just created, following the two seeded ones.
	 */
	private List<JsonObject> mine() {
		return backend.store().where("addresses", "pus_id", 1001);
	}

	@Test
	public void pickingAnotherAddressMakesItTheDefaultAndReturnsIt() {
		// With "change_ads" and "has_ads" both true, tapping an entry returns the choice as a
		// result rather than opening an editor.
		AddressManageActivity a = start(AddressManageActivity.class,
				intent(AddressManageActivity.class).putExtra("change_ads", true).putExtra("has_ads", true));
		// The list loads asynchronously. Waiting for both entries before reading position 0 shows
		// the current default is listed first.
		waitUntil(() -> a.addressList.size() == 2);
		assertEquals("6 Qianmen East Street, Dongcheng", a.addressList.get(0).getPa_address());

		((ListView) a.findViewById(R.id.lv_ads)).performItemClick(null, 1, 0);
		// Picking position 1 saves that address as the default and finishes the screen, so the
		// result is read only once isFinishing is true.
		waitUntil(a::isFinishing);
		// The result carries pa_id 2. The backend flags then flip, with row 2 set to 1 and row 1
		// set to 0, so only one default remains.
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("pa_id", -1));
		assertEquals(1, Store.i(backend.store().find("addresses", "pa_id", 2), "pa_isdefault"));
		assertEquals(0, Store.i(backend.store().find("addresses", "pa_id", 1), "pa_isdefault"));
	}

	@Test
	public void newAddressIsPlacedOnTheMapAndSavedAsTheDefault() {
		// The edit screen takes its city from the shared AppState selection, so the selection is
		// filled before the activity starts.
		AppState.selectedItem.setId("1");
		AppState.selectedItem.setName("Beijing");
		EditAddressActivity edit = start(EditAddressActivity.class,
				intent(EditAddressActivity.class).putExtra("is_add_ads", true).putExtra("name", "Li Lei"));
		((EditText) edit.findViewById(R.id.et_address)).setText("9 Dazhalan Street");
		// Saving with a typed street opens a dialog, and idle() lets it appear before its button
		// is looked up.
		edit.findViewById(R.id.tv_title_right).performClick();
		idle();
		// no place index here: the user places the pin on the map himself
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
		// The dialog's left button leads to the map screen, which the test confirms from the class
		// name of the next started intent.
		Intent next = nextStarted();
		assertEquals(ConfirmAddressActivity.class.getName(), next.getComponent().getClassName());

		ConfirmAddressActivity map = start(ConfirmAddressActivity.class, next);
		// later(500) lets the map screen's delayed work run before its title button is pressed.
		later(500);
		map.findViewById(R.id.tv_title_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		waitUntil(map::isFinishing);
		// The new row took the logged-in user's phone and default flag 1. Its latitude lies within
		// 0.001 of 39.9087.
		JsonObject added = mine().get(2);
		assertEquals("9 Dazhalan Street", Store.s(added, "pa_address"));
		assertEquals("13800000001", Store.s(added, "pus_phone"));
		assertEquals(1, Store.i(added, "pa_isdefault"));
		assertEquals(39.9087, Store.d(added, "pa_lat"), 0.001);
		// The bean in the result intent must carry the pa_id the backend assigned, so the caller
		// gets the stored id.
		assertEquals(Store.i(added, "pa_id"),
				((com.lornebex.client.bean.AddressBean) shadowOf(map).getResultIntent().getSerializableExtra("detail_bean")).getPa_id());
	}

	@Test
	public void emptyAddressIsRejectedBeforeAnySearch() {
		EditAddressActivity edit = start(EditAddressActivity.class,
				intent(EditAddressActivity.class).putExtra("is_add_ads", true).putExtra("name", "Li Lei"));
		((TextView) edit.findViewById(R.id.tv_city)).setText("Beijing");
		((EditText) edit.findViewById(R.id.et_address)).setText("  ");
		// Text made only of spaces is rejected: the select_address toast shows, no activity starts
		// and the table still holds two rows.
		edit.findViewById(R.id.tv_title_right).performClick();
		idle();
		assertEquals(edit.getString(R.string.select_address), TakeoutFixture.toast());
		assertNull(nextStarted());
		assertEquals(2, mine().size());
	}

	@Test
	public void editingKeepsThePointAndDeletingRemovesTheAddress() {
		// The same intent serves both the edit run and the delete run, since it only names row 2.
		Intent intent = intent(EditAddressActivity.class).putExtra("is_add_ads", false).putExtra("pa_id", 2);
		EditAddressActivity edit = start(EditAddressActivity.class, intent);
		// The name field fills only after row 2 has loaded, so the edit is made on loaded data.
		waitUntil(() -> ((EditText) edit.findViewById(R.id.edt_name)).getText().length() > 0);
		((EditText) edit.findViewById(R.id.edt_name)).setText("Li Mei");
		edit.findViewById(R.id.btn_save_ads).performClick();
		waitUntil(edit::isFinishing);
		JsonObject row = backend.store().find("addresses", "pa_id", 2);
		assertEquals("Li Mei", Store.s(row, "pus_rname"));
		// The longitude must come back unchanged after the save, within 1e-9.
		assertEquals(116.47, Store.d(row, "pa_lot"), 1e-9);

		EditAddressActivity del = start(EditAddressActivity.class, intent);
		waitUntil(() -> ((EditText) del.findViewById(R.id.edt_name)).getText().length() > 0);
		del.findViewById(R.id.bt_delect_ads).performClick();
		waitUntil(del::isFinishing);
		// Deleting finishes the screen with result code 17, and the user is left with one address.
		assertEquals(17, shadowOf(del).getResultCode());
		assertEquals(1, mine().size());
	}

	@Test
	public void cityListComesFromTheBackend() {
		// Clearing the shared city list means any cities the screen shows must come from its
		// backend load.
		AppState.itemList.clear();
		SelectCityActivity a = start(SelectCityActivity.class);
		ListView cities = (ListView) a.findViewById(R.id.list_city);
		// More than one entry means the backend's list has arrived.
		waitUntil(() -> cities.getAdapter().getCount() > 1);
		int shanghai = -1;
		// Shanghai's position is found by name in AppState.itemList, and position -1 is kept if it
		// is absent, which fails the assert below.
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if (AppState.itemList.get(i).getName().equals("Shanghai")) {
				shanghai = i;
			}
		}
		assertTrue(shanghai >= 0);
		cities.performItemClick(null, shanghai, 0);
		Activity done = a;
		// Picking Shanghai returns city_id 2 in the result intent.
		assertEquals(2, shadowOf(done).getResultIntent().getIntExtra("city_id", -1));
	}
}
