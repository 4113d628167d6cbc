package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.AdapterView;

import com.lornebex.client.util.LogUtil;

class ProductListTypeItemClickListener implements AdapterView.OnItemClickListener {
	final MerProductListActivity activity;

	ProductListTypeItemClickListener(MerProductListActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Logs the whole list on every click.
		LogUtil.logInfo(activity.tag, activity.visibleItems.toString());
		// Rows of type 1 open no preview, and positions past visibleItems are ignored. The list
		// position is passed to the pager unchanged.
		if(position < activity.visibleItems.size() && activity.visibleItems.get(position).getType() != 1) {
			activity.previewPager.setCurrentItem(position, false);
			if (activity.previewAdapter != null) {
				activity.previewAdapter.notifyDataSetChanged();
			}
			activity.previewBox.setVisibility(View.VISIBLE);
			activity.titleMask.setVisibility(View.VISIBLE);
			activity.titleLine.setVisibility(View.GONE);
		}
	}
}
