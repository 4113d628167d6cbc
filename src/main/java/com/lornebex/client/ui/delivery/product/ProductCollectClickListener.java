/*
 * Toggles an item's favourite state from its heart button. It stores the item's bit_id and the new
 * status on the activity and sends a puser_collection_item request. It then flips iscollection and
 * the heart icon right away, without waiting for the reply.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.dbbean.TakeoutItemBean;

import java.util.HashMap;
import java.util.Map;

class ProductCollectClickListener implements View.OnClickListener {
	final ProductListPagerAdapter adapter;
	final RowHolder holder;

	ProductCollectClickListener(ProductListPagerAdapter adapter, RowHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while collectFlag is not -1, and this listener sets it to 0 or 1.
		if(adapter.activity.collectFlag == -1) {
			TakeoutItemBean item = (TakeoutItemBean) v.getTag();
			adapter.activity.collectBitId = item.getBit_id();
			// The new status is 1 when iscollection is 0, otherwise 0.
			adapter.activity.collectFlag = (item.getIscollection() == 0) ? 1 : 0;
			Map<String, String> params = new HashMap<>();
			params.put("bui_id", adapter.activity.takeoutSet.getBui_id());
			params.put("bit_id", adapter.activity.collectBitId + "");
			params.put("status", adapter.activity.collectFlag + "");
			adapter.activity.requestData("puser_collection_item", params, false);

			if (item.getIscollection() == 0) {
				item.setIscollection(1);
				holder.collectButton.setImageResource(R.drawable.ic_heart_collection_checked);
			} else {
				item.setIscollection(0);
				holder.collectButton.setImageResource(R.drawable.ic_heart_collection_default);
			}
		}
	}
}
