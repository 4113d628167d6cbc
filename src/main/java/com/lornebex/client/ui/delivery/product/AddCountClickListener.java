/*
 * Raises a product's count by one when its plus button is tapped. This happens only when a default
 * address exists, paId is positive and no fly animation is running; otherwise the tap opens the
 * no-address dialog or does nothing. The tapped view's tag must be the TakeoutItemBean. indexOfBit
 * searches the adapter's items for a related entry, using type 0 for bit_istype 1 items and type 1
 * otherwise, and that entry's count rises too. The row text, the adapter's notification and the
 * section counts are then updated.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.TextView;

import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.TakeoutItemBean;
import com.lornebex.client.util.LogUtil;

/**
 * 增加数量的监听器
 */
class AddCountClickListener implements View.OnClickListener {
	final TakeoutItemAdapter adapter;
	final TextView countView;
	
	AddCountClickListener(TakeoutItemAdapter adapter, TextView countView) {
		this.adapter = adapter;
		this.countView = countView;
	}
	
	@Override
	public void onClick(View v) {
		// 判断是否可点击
		if (AppState.defaultAddressId <= 0) {
			((MerProductListActivity) adapter.activity).showNoAddressDialog();
			return;
		} else if (((MerProductListActivity) adapter.activity).paId > 0
				&& (adapter.popupWindow == null || !adapter.popupWindow.animating)) {
			TakeoutItemBean item = (TakeoutItemBean) v.getTag();
			int index = -1;
			int sectionPosition = -1;
			// sectionPosition stays -1 unless a related entry is found for a bit_istype 1 item.
			// This means updateCount adjusts a second section only in that case.
			if (item.getBit_istype() == 1) {
				index = ((MerProductListActivity) adapter.activity).indexOfBit(
						adapter.items, item, 0);
				if (index != -1) {
					LogUtil.logInfo("test", "有非特殊类" + index);
					adapter.items.get(index).nums++;
					sectionPosition = adapter.items.get(index)
							.getSectionPosition();
				}
			} else {
				index = ((MerProductListActivity) adapter.activity).indexOfBit(
						adapter.items, item, 1);
				if (index != -1) {
					LogUtil.logInfo("test", "有特殊类" + index);
					adapter.items.get(index).nums++;
				}
			}
			// The tapped item is counted after the related entry, so both show the new totals
			// before the notifications run.
			item.nums++;
			countView.setText(item.nums + "");
			adapter.notifyItemAdded(item, item.nums);
			adapter.updateCount(item.getSectionPosition(), true,
					sectionPosition);
		}
	}
}
