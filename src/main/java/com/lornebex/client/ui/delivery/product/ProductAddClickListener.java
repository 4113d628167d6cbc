/*
 * Handles a tap on a product page's first add button, the one shown while the item's count is
 * zero. When a default address exists and activity.paId is positive, it raises the tapped item's
 * count. If indexOfBit finds a matching entry in allItems, it raises that entry's count too, and
 * it puts each of them into cartItems once. It then shows the new number, reports the addition to
 * the activity, and refreshes the page widgets and the type badge through the pager adapter.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;

import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.LogUtil;

class ProductAddClickListener implements View.OnClickListener {
	final ProductListPagerAdapter adapter;
	final RowHolder holder;

	ProductAddClickListener(ProductListPagerAdapter adapter, RowHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Stays -1 unless a bit_istype 1 item has a match; updateCount then counts that entry's
		// section instead of the item's own.
		int trueIndex = -1;
		// A defaultAddressId of 0 or below calls showNoAddressDialog and adds nothing.
		if (AppState.defaultAddressId <= 0) {
			adapter.activity.showNoAddressDialog();
		} else {
			// With a paId of 0 or below the tap does nothing, not even a dialog.
			if(adapter.activity.paId > 0) {
				TakeoutItemBean item = (TakeoutItemBean) v.getTag();
				if (item.getBit_istype() == 1) {
					int indexOfBit = adapter.activity.indexOfBit(adapter.activity.allItems, item, 0);
					if (indexOfBit != -1) {
						LogUtil.logInfo("test", "首次添加，有非特殊类：" + indexOfBit);
						trueIndex = adapter.activity.allItems.get(indexOfBit).getSectionPosition();
						adapter.activity.allItems.get(indexOfBit).nums++;
						if (!adapter.activity.cartItems.contains(adapter.activity.allItems.get(indexOfBit)))
							adapter.activity.cartItems.add(adapter.activity.allItems.get(indexOfBit));
					}
				} else {
					int indexOfBit = adapter.activity.indexOfBit(adapter.activity.allItems, item, 1);
					if (indexOfBit != -1) {
						LogUtil.logInfo("test", "首次添加，有特殊分类：" + indexOfBit);
						adapter.activity.allItems.get(indexOfBit).nums++;
						if (!adapter.activity.cartItems.contains(adapter.activity.allItems.get(indexOfBit)))
							adapter.activity.cartItems.add(adapter.activity.allItems.get(indexOfBit));
					}
				}
				item.nums++;
				if (!adapter.activity.cartItems.contains(item))
					adapter.activity.cartItems.add(item);
				holder.numView.setText("" + item.nums);
				adapter.activity.onItemAdded(item, item.nums);
				adapter.updateCountView(item.nums, holder.selectNumLayout, holder.numView, holder.addSpecialButton);
				adapter.updateCount(item.getSectionPosition(), true, trueIndex);
			}
		}
	}
}
