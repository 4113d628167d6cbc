/*
 * Applies an order-status filter when a menu row is tapped. The row's tag must be an
 * OrderMenuItem, whose status becomes the fragment's filter before paging restarts and the list
 * reloads; rows without such a tag are ignored.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.bean.OrderMenuItem;

class OrderMenuClickListener implements AdapterView.OnItemClickListener {
	final OrderListFragment orderFragment;

	OrderMenuClickListener(final OrderListFragment orderFragment) {
		this.orderFragment = orderFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object tag = view.getTag();
		if (tag != null && tag instanceof OrderMenuItem) {
			orderFragment.indentOrder = ((OrderMenuItem) tag).status;

			// 把分页数值置0
			orderFragment.currentPage = 0;

			// 显示点餐列表
			orderFragment.loadIndents();
		}
	}
}
