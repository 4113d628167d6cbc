/*
 * Starts a search on Enter. Only the key-down of Enter is consumed, and it first resets pageIndex
 * to 0 so results start from the first page; every other key is passed on.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
	final MerIndentSearchActivity activity;

	SearchKeyListener(MerIndentSearchActivity activity) {
		this.activity = activity;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result;
		if ((event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER)) {
			activity.pageIndex = 0;
			activity.onSearchAction();
			result = true;
		} else {
			result = false;
		}
		return result;
	}
}
