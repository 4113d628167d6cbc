/*
 * Opens MerProductListActivity for the tapped merchant, passing its id and name as the "id" and
 * "name" extras. The adapter position is used directly as an index into activity.takeoutItems, so
 * the list must show those items in the same order with no header rows.
 */
package com.lornebex.client.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.IndexBuiItemBean;
import com.lornebex.client.ui.delivery.product.MerProductListActivity;

class HomeBuiClickListener implements AdapterView.OnItemClickListener {

	final HomePageActivity activity;

	HomeBuiClickListener(HomePageActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MerProductListActivity.class);
		intent.putExtra("id",
				((IndexBuiItemBean) activity.takeoutItems.get(position))
						.getBui_id());
		intent.putExtra(
				"name",
				((IndexBuiItemBean) activity.takeoutItems
						.get(position)).getBui_name());
		activity.startActivity(intent);
	}
}
