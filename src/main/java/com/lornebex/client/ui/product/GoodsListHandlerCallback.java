package com.lornebex.client.ui.product;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Puts the page ParseGoodsTask left in loadedProducts on screen: the first page replaces the
 * list, later pages are appended. The empty prompt shows while the list has nothing.
 */
class GoodsListHandlerCallback implements Handler.Callback {
	final GoodsListActivity activity;

	GoodsListHandlerCallback(GoodsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (activity.currentPage == 0) {
			activity.products.clear();
		}
		activity.products.addAll(activity.loadedProducts);
		activity.notifyDataChanged();
		activity.emptyLayout.setVisibility(activity.products.isEmpty() ? View.VISIBLE : View.GONE);
		return true;
	}
}
