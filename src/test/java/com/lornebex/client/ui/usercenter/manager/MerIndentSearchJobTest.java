/*
 * Checks the merchant's reservation search: Enter on an empty field only shows the illegal-search
 * toast, and searching a guest's name lists the single matching reservation with a result count of
 * 1.
 */
package com.lornebex.client.ui.usercenter.manager;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.bean.MerIndentBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MerIndentSearchActivity (indent_buser_list with do=search). */
public class MerIndentSearchJobTest extends MerIndentCase {

	@Test
	public void searchFindsReservationsByGuestAndNeedsAWord() {
		storedLogin();
		MerIndentSearchActivity s = start(MerIndentSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MerIndentSearchActivity.class).putExtra("buiId", "1"));
		EditText word = (EditText) s.findViewById(R.id.edt_indent_manege_search);
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(s.getString(R.string.indent_search_inllegal), ShadowToast.getTextOfLatestToast());

		word.setText("Han");
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView results = (ListView) s.findViewById(R.id.lv_mer_manage_search);
		// The wait ends at the first row, so the exact count is asserted separately after it.
		waitUntil(() -> results.getAdapter().getCount() > 0);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("I20240502002", ((MerIndentBean) results.getAdapter().getItem(0)).getInNum());
		// The result counter is a separate TextView and must agree with the adapter's count.
		assertEquals("1", ((TextView) s.findViewById(R.id.mer_manage_search_success_number)).getText().toString());
	}
}
