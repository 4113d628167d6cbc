/*
 * Lowers a product's count when its minus button is tapped. A related entry found by indexOfBit is
 * lowered too, in the same way as in the add listeners. Any entry that reaches zero leaves
 * selectedItems and, when removeWhenEmpty is set, also leaves the adapter's items. After the
 * change is reported, the tapped item is held at a floor of 0. Its row then shows the new count,
 * the reset controls, or nothing if it was removed. Finally updateCount runs with add set to
 * false.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.LogUtil;

class RemoveCountClickListener implements View.OnClickListener {
	final TakeoutItemAdapter adapter;
	final View selectNumLayout;
	final TextView countView;
	final ImageButton addButton;
	
	RemoveCountClickListener(TakeoutItemAdapter adapter, View selectNumLayout, 
			TextView countView, ImageButton addButton) {
		this.adapter = adapter;
		this.selectNumLayout = selectNumLayout;
		this.countView = countView;
		this.addButton = addButton;
	}
	
	@Override
	public void onClick(View v) {
		// Unlike the add listeners, there is no defaultAddressId, paId or animation check here.
		TakeoutItemBean item = (TakeoutItemBean) v.getTag();
		int sectionPosition = -1;
		if (item.getBit_istype() == 1) {
			int index = ((MerProductListActivity) adapter.activity).indexOfBit(
					adapter.items, item, 0);
			LogUtil.logInfo("test", "减少，有非特殊类：" + index);
			if (index != -1) {
				TakeoutItemBean bean = adapter.items.get(index);
				bean.nums--;
				// As in AddCountClickListener, sectionPosition is set only for bit_istype 1 items,
				// so updateCount adjusts a second section only then.
				sectionPosition = bean.getSectionPosition();
				if (bean.nums <= 0) {
					if (adapter.selectedItems.contains(bean)) {
						adapter.selectedItems.remove(bean);
					}
					if (adapter.removeWhenEmpty) {
						adapter.items.remove(bean);
						adapter.notifyDataSetChanged();
					}	
				}
			}
		} else {
			int index = ((MerProductListActivity) adapter.activity).indexOfBit(
					adapter.items, item, 1);
			LogUtil.logInfo("test", "减少，有特殊类：" + index);
			if (index != -1) {
				TakeoutItemBean bean = adapter.items.get(index);
				bean.nums--;
				if (bean.nums <= 0) {
					if (adapter.selectedItems.contains(bean)) {
						adapter.selectedItems.remove(bean);
					}
					if (adapter.removeWhenEmpty) {
						adapter.items.remove(bean);
						adapter.notifyDataSetChanged();
					}				
				}
			}
		}
		item.nums--;
		// The listener gets the count before the zero floor below; for example, 0 after the last
		// unit is removed.
		adapter.notifyItemRemoved(item, item.nums);

		if (item.nums <= 0) {
			item.nums = 0;
			if (adapter.selectedItems.contains(item)) {
				adapter.selectedItems.remove(item);
			}
			// When removeWhenEmpty is set, the row leaves the list and the whole list is
			// refreshed; otherwise the row stays and its controls are reset.
			if (adapter.removeWhenEmpty) {
				adapter.items.remove(item);
				adapter.notifyDataSetChanged();
			} else {
				adapter.updateCountView(item.nums, selectNumLayout, countView, 
						addButton);
			}
		} else {
			countView.setText(item.nums + "");
		}
		adapter.updateCount(item.getSectionPosition(), false, sectionPosition);
	}
}
