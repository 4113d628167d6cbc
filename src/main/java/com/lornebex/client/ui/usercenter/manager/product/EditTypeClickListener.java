/*
 * Stores the tapped category's bic_id as the activity's categoryId and asks kindAdapter to redraw,
 * so the chip comparison against categoryId moves the highlight.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.view.View;
import android.widget.AdapterView;

class EditTypeClickListener implements AdapterView.OnItemClickListener {
	
	final ProductEditActivity activity;
	
	EditTypeClickListener(ProductEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parant, View view, int position, long id) {
		activity.categoryId = activity.typeList.get(position).getBic_id();
		activity.kindAdapter.notifyDataSetChanged();
	}
	
}
