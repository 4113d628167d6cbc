/*
 * Handles the plus button inside a product page's count group. It makes the same address and paId
 * checks and raises the same counts as ProductAddClickListener. It leaves cartItems and the count
 * group's visibility untouched and only rewrites the number text.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;

import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.LogUtil;

class ProductAddSpecialClickListener implements View.OnClickListener {
	final ProductListPagerAdapter adapter;
	final RowHolder holder;

	ProductAddSpecialClickListener(ProductListPagerAdapter adapter, RowHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		int trueIndex = -1;
        // A defaultAddressId of 0 or below calls showNoAddressDialog and adds nothing.
        if (AppState.defaultAddressId <= 0) {
            adapter.activity.showNoAddressDialog();
        } else {
            if (adapter.activity.paId > 0) {
                TakeoutItemBean item = (TakeoutItemBean) v.getTag();
                if (item.getBit_istype() == 1) {
                    // indexOfBit is reached through activity.context cast to
                    // MerProductListActivity, so that context must be one or a ClassCastException
                    // is thrown.
                    int indexOfBit = ((MerProductListActivity)adapter.activity.context).indexOfBit(adapter.activity.allItems, item, 0);
                    if (indexOfBit != -1) {
                        LogUtil.logInfo("test", "有非特殊类" + indexOfBit);
                        adapter.activity.allItems.get(indexOfBit).nums++;
                        // Only a bit_istype 1 match moves the badge update to the matched entry's
                        // section; the other branch leaves trueIndex at -1.
                        trueIndex = adapter.activity.allItems.get(indexOfBit).getSectionPosition();
                    }
                } else {
                    int indexOfBit = ((MerProductListActivity)adapter.activity.context).indexOfBit(adapter.activity.allItems, item, 1);
                    if (indexOfBit != -1) {
                        adapter.activity.allItems.get(indexOfBit).nums++;
                        LogUtil.logInfo("test", "有特殊类" + indexOfBit);
                    }
                }
                // A tap that has a match raises two counts: the matched entry's and the tapped
                // item's.
                item.nums++;
                holder.numView.setText("" + item.nums);
                adapter.activity.onItemAdded(item, item.nums);
                adapter.updateCount(item.getSectionPosition(), true, trueIndex);
            }
        }
	}
}
