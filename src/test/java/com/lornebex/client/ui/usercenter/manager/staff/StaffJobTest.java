/*
 * Drives the shop's staff screens against the backend store. The list groups names under letter
 * entries. The add screen refuses a missing name, then saves a new manager with the assist flag.
 * The update screen changes a phone number, and its delete button removes a manager after
 * confirmation. The helpers read the list's rows, look up a manager row by phone and open a named
 * person's update screen; the list picks up the new person only once the add screen's result is
 * handed back with receiveResult.
 */
package com.lornebex.client.ui.usercenter.manager.staff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.lornebex.client.R;
import com.lornebex.client.bean.StaffBean;
import com.lornebex.client.ui.usercenter.manager.ShopCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.Store;

/** The shop's staff by letter; adding (an empty name is refused), changing and removing one. */
public class StaffJobTest extends ShopCase {

	/** What the list shows: letters and names, in order. */
	private static List<String> shown(StaffListActivity list) {
		// The list view's adapter wraps a header around the rows; unwrapping leaves only the data
		// rows, so index 0 here is the first letter.
		ListAdapter a = ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Rows hold either a StaffBean, reported by its name, or a plain letter string; any
			// other item type would fail the cast.
			out.add(o instanceof StaffBean ? ((StaffBean) o).getsName() : (String) o);
		}
		return out;
	}

	private static JsonObject manager(String phone) {
		return backend.store().find("managers", "mn_phone", phone);
	}

	private static StaffUpdateActivity edit(StaffListActivity list, String name) {
		// The list view's positions count the header, so "Chen Gang" at index 1 of shown() is
		// clicked at position 2; a name not shown gives indexOf -1 and position 0, the header.
		int at = shown(list).indexOf(name) + 1;
		list.listView.performItemClick(list.listView.getAdapter().getView(at, null, list.listView), at, at);
		return next(StaffUpdateActivity.class);
	}

	@Test
	public void staffAreListedByLetterAddedChangedAndRemoved() {
		owner();
		StaffListActivity list = start(StaffListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StaffListActivity.class).putExtra("bui_id", "1"));
		// Six entries are three letters and three names, so this waits for the first load to fill
		// the list.
		waitUntil(() -> shown(list).size() == 6);
		assertEquals("[C, Chen Gang, W, Wang Fang, Z, Zhao Min]", shown(list).toString());

		list.findViewById(R.id.ibtn_title_right).performClick();
		Intent open = next();
		StaffAddActivity add = start(StaffAddActivity.class, open);
		((EditText) add.findViewById(R.id.edt_staff_phone)).setText("13911112222");
		// Saving with only a phone is refused and the name hint is toasted.
		add.findViewById(R.id.ibtn_title_right).performClick();
		assertEquals(add.getString(R.string.name_hint), toast());
		((EditText) add.findViewById(R.id.edt_staff_name)).setText("Liu Yang");
		((CheckBox) add.findViewById(R.id.cb_staff_assist)).setChecked(true);
		add.findViewById(R.id.ibtn_title_right).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The dialog that follows saving is closed with its negative button; the screen still
		// finishes, and the new manager row carries the assist flag from the checked box.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(add.isFinishing());
		assertEquals(1, Store.i(manager("13911112222"), "mn_isassist"));
		// The add screen's result must be passed to the list by hand before the new name shows
		// there.
		shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		waitUntil(() -> shown(list).contains("Liu Yang"));

		StaffUpdateActivity zhao = edit(list, "Zhao Min");
		((EditText) zhao.findViewById(R.id.edt_staff_phone)).setText("13900000007");
		zhao.findViewById(R.id.ibtn_title_right).performClick();
		waitUntil(zhao::isFinishing);
		// The row is found by the new phone yet keeps the name, so the phone changed on the same
		// manager.
		assertEquals("Zhao Min", Store.s(manager("13900000007"), "mn_mark"));

		StaffUpdateActivity chen = edit(list, "Chen Gang");
		chen.findViewById(R.id.btn_userinfo_confirm_reserve).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(chen::isFinishing);
		// After the positive button of the confirm dialog, no manager row has the removed phone.
		assertNull(manager("13900000006"));
	}
}
