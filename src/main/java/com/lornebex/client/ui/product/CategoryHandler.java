package com.lornebex.client.ui.product;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornebex.client.config.AppState;
import com.lornebex.client.dbbean.CategorizationBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Runs the category tasks' results on the UI thread. SHOW_GROUPS puts built pages (msg.obj, one per
 * top-level category) on screen; REQUEST asks the server for the current city's categories.
 */
class CategoryHandler extends Handler {
	static final int SHOW_GROUPS = 0;
	static final int REQUEST = 1;

	private final WeakReference<CategorizationActivity> activityRef;

	CategoryHandler(CategorizationActivity activity) {
		activityRef = new WeakReference<CategorizationActivity>(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		CategorizationActivity activity = activityRef.get();
		if (activity == null)
			return;
		switch (msg.what) {
		case SHOW_GROUPS:
			List<List<List<CategorizationBean>>> groups = (List<List<List<CategorizationBean>>>) msg.obj;
			if (groups == null)
				break;
			activity.typeBeans.clear();
			activity.typeBeans.addAll(activity.topLevelBeans);
			activity.resultGroups.clear();
			activity.resultGroups.addAll(groups);
			// The chosen category stays chosen unless the new list is shorter.
			if (activity.typeAdapter.selectedPosition >= groups.size())
				activity.typeAdapter.setSelectedPosition(0);
			activity.typeAdapter.notifyDataSetChanged();
			activity.itemGroups.clear();
			if (!groups.isEmpty())
				activity.itemGroups.addAll(groups.get(activity.typeAdapter.selectedPosition));
			activity.itemAdapter.notifyDataSetChanged();
			activity.typeText.setVisibility(activity.selectedCategory != null ? View.VISIBLE : View.GONE);
			break;
		case REQUEST:
			activity.cityCode = AppState.defaultItem.getCity();
			activity.requestTag = "get_buitem_class";
			activity.requestCategories();
			break;
		}
	}
}
