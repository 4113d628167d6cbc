/*
 * Toggles the action box of a tapped category row like an accordion. The previously tapped row is
 * collapsed first if it is a different, valid index, and the adapter then redraws.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.view.View;
import android.widget.AdapterView;

class TypeItemClickListener implements AdapterView.OnItemClickListener {
	
	final ProdouctTypeMgrActivity activity;
	
	TypeItemClickListener(ProdouctTypeMgrActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.position != position && activity.position >= 0 && activity.position < activity.typeList.size()) {
			activity.typeList.get(activity.position).isExtendBox = false;
		}
		activity.typeList.get(position).isExtendBox = !activity.typeList.get(position).isExtendBox;
		activity.position = position;
		activity.adapter.notifyDataSetChanged();
		// setSelection places the tapped last row at the top, so its newly opened box below it
		// comes into view.
		if (position == activity.typeList.size() - 1) {
			activity.listView.setSelection(position);
		}
	}
	
}
