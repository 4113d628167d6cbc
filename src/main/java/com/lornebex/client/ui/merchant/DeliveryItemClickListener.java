/*
 * Opens MyTakeoutDetailActivity for a tapped order in DeliveryListFragment, sending the order
 * number, a merchant flag and the fragment's buiId.
 */
package com.lornebex.client.ui.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.ui.usercenter.delivery.MyTakeoutDetailActivity;
import com.lornebex.client.util.LogUtil;

class DeliveryItemClickListener implements AdapterView.OnItemClickListener {

	final DeliveryListFragment fragment;

	DeliveryItemClickListener(DeliveryListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on positions past the end of the loaded list, and orders with no number, do
		// nothing.
		if (fragment.deliveries.size() > position) {
			if (fragment.deliveries.get(position).getTo_num() != null) {
				Intent intent = new Intent(fragment.activity,
						MyTakeoutDetailActivity.class);
				intent.putExtra("to_num", fragment.deliveries.get(position)
						.getTo_num());
				intent.putExtra("isMerchant", "true");
				intent.putExtra("bui_id", fragment.buiId);
				LogUtil.logDebug(fragment.tag, "buiId = " + fragment.buiId);
				// Started from the fragment with request code 291, so that the fragment's
				// onActivityResult reloads the list when the detail screen returns RESULT_OK.
				fragment.startActivityForResult(intent, 291);
			}
		}
	}

}
