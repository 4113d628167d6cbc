package com.lornebex.client.ui.product;

import com.lornebex.client.dbbean.CategorizationBean;

import java.util.List;

/**
 * Shows the categories kept from the last load at once, then asks the server for fresh ones.
 */
class LoadCategoriesTask implements Runnable {
	final CategorizationActivity activity;

	LoadCategoriesTask(CategorizationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<CategorizationBean> cached = activity.database.findAll(CategorizationBean.class, "id");
		activity.helper.obtainMessage(CategoryHandler.SHOW_GROUPS, activity.buildCategoryGroups(cached))
				.sendToTarget();
		activity.helper.sendEmptyMessage(CategoryHandler.REQUEST);
	}
}
