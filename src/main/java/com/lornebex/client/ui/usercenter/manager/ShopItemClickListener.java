/*
 * Opens ShopMainActivity for the tapped row, putting the whole busTokens entry at that position
 * into the bui_id extra. The entry must be Serializable, or the cast throws ClassCastException.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
	final ShopListActivity activity;
	
	ShopItemClickListener(ShopListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> listview, View view, int position, long id) {
		Intent intent = new Intent(activity.context, ShopMainActivity.class);
		intent.putExtra("bui_id", (Serializable) activity.busTokens.get(position));
		activity.startActivity(intent);
	}
}
