/*
 * Handles the minus button on a product page. After the address check, with no paId check, it
 * lowers the tapped item's count and the count of any matching entry that indexOfBit finds in
 * allItems. Either one is dropped from cartItems once its count is zero or below. It then reports
 * the new count to the activity, switches the page back to its add button or rewrites the number,
 * and lowers the type badge through updateCount.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;

import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.LogUtil;

class ProductSubClickListener implements View.OnClickListener {
	final ProductListPagerAdapter adapter;
	final RowHolder holder;

	ProductSubClickListener(ProductListPagerAdapter adapter, RowHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Set to the matched entry's section only for bit_istype 1 items, as in the add listeners,
		// so the decrement reaches the same type the add raised.
		int trueIndex = -1;
		// A defaultAddressId of 0 or below calls showNoAddressDialog and removes nothing.
		if (AppState.defaultAddressId <= 0) {
            adapter.activity.showNoAddressDialog();
        } else {
            TakeoutItemBean item = (TakeoutItemBean) v.getTag();
            if (item.getBit_istype() == 1) {
                int indexOfBit = adapter.activity.indexOfBit(adapter.activity.allItems, item, 0);
                LogUtil.logInfo("test", "减少，有非特殊类：" + indexOfBit);
                if (indexOfBit != -1) {
                    TakeoutItemBean takeoutItemBean = adapter.activity.allItems.get(indexOfBit);
                    // The matched entry's nums is lowered without being reset to 0; only its cart
                    // membership reacts at zero.
                    takeoutItemBean.nums--;
                    trueIndex = takeoutItemBean.getSectionPosition();
                    if (takeoutItemBean.nums <= 0) {
                        if (adapter.activity.cartItems.contains(takeoutItemBean))
                            adapter.activity.cartItems.remove(takeoutItemBean);
                    }
                }
            } else {
                int indexOfBit = adapter.activity.indexOfBit(adapter.activity.allItems, item, 1);
                LogUtil.logInfo("test", "减少，有特殊类：" + indexOfBit);
                if (indexOfBit != -1) {
                    TakeoutItemBean takeoutItemBean = adapter.activity.allItems.get(indexOfBit);
                    takeoutItemBean.nums--;
                    if (takeoutItemBean.nums <= 0) {
                        if (adapter.activity.cartItems.contains(takeoutItemBean))
                            adapter.activity.cartItems.remove(takeoutItemBean);
                    }
                }
            }
            item.nums--;
            // Reports the count before clamping, so a tap at 0 reports -1.
            adapter.activity.onItemRemoved(item, item.nums);
            if (item.nums <= 0) {
                item.nums = 0;
                if (adapter.activity.cartItems.contains(item))
                    adapter.activity.cartItems.remove(item);
                adapter.updateCountView(item.nums, holder.selectNumLayout, holder.numView, holder.addSpecialButton);
            } else {
                holder.numView.setText("" + item.nums);
            }
            // Also called when the item was already at 0; updateCount resets a negative type count
            // to 0.
            adapter.updateCount(item.getSectionPosition(), false, trueIndex);
        }
	}

}
