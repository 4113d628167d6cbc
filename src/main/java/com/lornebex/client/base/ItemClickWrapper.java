/*
 * Forwards item clicks from BaseXExpandableListFragment to the caller's listener with positions
 * above zero lowered by one: position 3 arrives as 2, and 0 stays 0. Parent, view and id pass
 * through unchanged.
 */
package com.lornebex.client.base;

import android.view.View;
import android.widget.AdapterView;

class ItemClickWrapper implements AdapterView.OnItemClickListener {

	final AdapterView.OnItemClickListener userListener;
	final BaseXExpandableListFragment list;

	ItemClickWrapper(BaseXExpandableListFragment list,
			AdapterView.OnItemClickListener userListener) {
		this.list = list;
		this.userListener = userListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// shift every position after the first back by one row
		int truePosition = position > 0 ? position - 1 : position;
		userListener.onItemClick(parent, view, truePosition, id);
	}

}
