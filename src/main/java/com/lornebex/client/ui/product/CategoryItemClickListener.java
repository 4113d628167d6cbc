package com.lornebex.client.ui.product;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the rows of the top-level category picked in the left list, from their start.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategorizationActivity activity;

	CategoryItemClickListener(CategorizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.resultGroups.size()) {
			return;
		}
		activity.itemGroups.clear();
		activity.itemGroups.addAll(activity.resultGroups.get(position));
		activity.itemAdapter.notifyDataSetChanged();
		activity.itemList.setSelection(0);
	}
}
