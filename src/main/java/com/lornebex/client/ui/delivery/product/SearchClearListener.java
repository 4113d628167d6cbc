package com.lornebex.client.ui.delivery.product;

import android.view.View;

import com.lornebex.client.R;

/**
 * Runs after the search box's clear button has emptied the text: the old results go and the
 * search prompt shows again.
 */
class SearchClearListener implements View.OnClickListener {
	final MerProductListActivity activity;

	SearchClearListener(MerProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchResults.clear();
		if (activity.searchAdapter != null) {
			activity.searchAdapter.notifyDataSetChanged();
		}
		activity.searchList.setVisibility(View.GONE);
		activity.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_search_big, 0, 0);
		activity.emptyText.setText(R.string.product_search);
		activity.emptyText.setVisibility(View.VISIBLE);
	}
}
