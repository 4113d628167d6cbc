/*
 * Opens the tapped product's bit_url in WebDisposeActivity, passing it as the url extra.
 */
package com.lornebex.client.ui.product;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.web.WebDisposeActivity;

/**
 * Opens the tapped product's page. The position arrives already shifted past the list header.
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	final GoodsListActivity activity;

	GoodsItemClickListener(GoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the end of the list are ignored, so any extra row below the
		// products does nothing.
		if (position >= activity.products.size()) {
			return;
		}
		String url = activity.products.get(position).getBit_url();
		// An empty or null url leaves the tap without effect.
		if (!TextUtils.isEmpty(url)) {
			activity.startActivity(new Intent(activity, WebDisposeActivity.class).putExtra("url", url));
		}
	}
}
