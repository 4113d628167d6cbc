/*
 * Handles taps in the secondary list: records and highlights the tapped child, reports it with the
 * stored parent through onClick, then closes the popup.
 */
package com.lornebex.client.widget.filter;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class CascadeSubItemClickListener implements AdapterView.OnItemClickListener {
	final CascadePopup owner;
	/**
	 * The child list shown when the listener was built, so pos indexes the same rows as the
	 * adapter.
	 */
	final List items;

	CascadeSubItemClickListener(CascadePopup owner, List<?> list) {
		this.owner = owner;
		this.items = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		this.owner.selectedSecondValue = ((CascadeItem) items.get(pos)).getName();
		this.owner.secondaryAdapter.selectedValue = this.owner.selectedSecondValue;
		this.owner.secondaryAdapter.notifyDataSetChanged();
		if (items.get(pos) != null) {
			this.owner.onClick(pos, this.owner.selectedParent,
					(CascadeItem) items.get(pos));
		}
		this.owner.dismiss();
	}
}
