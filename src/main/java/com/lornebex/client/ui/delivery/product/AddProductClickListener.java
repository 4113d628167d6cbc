/*
 * Handles a product row's add button. The tap counts only when a default address exists, paId is
 * positive and no fly animation is running. It raises the tapped item's count and the count of a
 * related entry found by indexOfBit, and adds both to the adapter's selectedItems without
 * duplicates. When the item's count reaches 1, a FlyStartRunnable is posted to the popup's anchor
 * view to animate the product image. The row's count text and add or number controls, the
 * adapter's notification and the section counts are then refreshed.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.LogUtil;

class AddProductClickListener implements View.OnClickListener {
	final TakeoutItemAdapter adapter;
	final ImageView image;
	final View rowView; 
	final TextView countView;
	final View selectNumLayout;
	final ImageButton addButton;
	
	AddProductClickListener(TakeoutItemAdapter adapter, ImageView image, View rowView, 
			TextView countView, View selectNumLayout, ImageButton addButton) {
		this.adapter = adapter;
		this.image = image;
		this.rowView = rowView;
		this.countView = countView;
		this.selectNumLayout = selectNumLayout;
		this.addButton = addButton;
	}
	
	@Override
	public void onClick(View v) {
		// 判断是否可点击
		if (AppState.defaultAddressId <= 0) {
			// The activity type is checked here before the cast, which the paId branch below does
			// not do.
			if (adapter.activity instanceof MerProductListActivity) {
				((MerProductListActivity) adapter.activity).showNoAddressDialog();
			}
			return;
		} else if (((MerProductListActivity) adapter.activity).paId > 0
				&& (adapter.popupWindow == null || !adapter.popupWindow.animating)) {
			TakeoutItemBean item = (TakeoutItemBean) v.getTag();
			int index = -1;
			int sectionPosition = -1;
			if (item.getBit_istype() == 1) {
				index = ((MerProductListActivity) adapter.activity)
						.indexOfBit(
								adapter.items, item, 0);
				if (index != -1) {
					LogUtil.logInfo("test", "首次添加，有非特殊类：" + index);
					TakeoutItemBean firstBean = adapter.items
							.get(index);
					firstBean.nums++;
					sectionPosition = firstBean
							.getSectionPosition();
					// The contains checks keep an entry from being listed twice in selectedItems
					// when it is added again.
					if (!adapter.selectedItems
							.contains(firstBean)) {
						adapter.selectedItems
								.add(firstBean);
					}
				}
			} else {
				index = ((MerProductListActivity) adapter.activity)
						.indexOfBit(
								adapter.items, item, 1);

				if (index != -1) {
					LogUtil.logInfo("test", "首次添加，有特殊分类：" + index);
					TakeoutItemBean bean = adapter.items
							.get(index);
					bean.nums++;
					if (!adapter.selectedItems
							.contains(bean)) {
						adapter.selectedItems
								.add(bean);
					}
				}
			}
			item.nums++;
			if (!adapter.selectedItems.contains(item)) {
				adapter.selectedItems.add(item);
			}
			adapter.notifyItemAdded(item, item.nums);
			// Only the first unit starts the fly animation. Posting to anchorView runs it on a
			// later turn of the UI thread, after this click handling has finished.
			if (item.nums == 1) {
				if (adapter.popupWindow != null
						&& adapter.popupWindow.anchorView != null) {
					adapter.popupWindow.anchorView
							.post(new FlyStartRunnable(AddProductClickListener.this));
				}
			}
			countView.setText(item.nums + "");
			// updateCountView gets the new count so that it can switch the row's add button and
			// number controls.
			adapter.updateCountView(
					item.nums, selectNumLayout,
					countView, addButton);
			adapter.updateCount(
					item.getSectionPosition(),
					true, sectionPosition);
		}
	}
}
