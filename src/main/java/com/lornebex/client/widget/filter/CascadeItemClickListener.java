/*
 * Handles taps in the primary list: highlights the tapped row, then either opens its children in
 * the secondary list or, for a leaf, reports the item with a null child and closes the popup.
 */
package com.lornebex.client.widget.filter;

import android.view.View;
import android.widget.AdapterView;

class CascadeItemClickListener implements AdapterView.OnItemClickListener {
	final CascadePopup owner;

	CascadeItemClickListener(CascadePopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		owner.selectedValue = owner.items.get(position).getName();
		owner.primaryAdapter.selectedValue = owner.selectedValue;
		owner.primaryAdapter.notifyDataSetChanged();
		// getChildren never returns null, so the size test decides; selectedParent is only
		// assigned here, so it stays null until a parent row is tapped.
		if (owner.items.get(position).getChildren() != null
				&& owner.items.get(position).getChildren().size() > 0) {
			owner.selectedParent = owner.items.get(position);
			owner.showSecondLevel(owner.items.get(position).getChildren());
		} else {
			owner.secondaryList.setVisibility(View.GONE);
			if (owner.items.get(position) != null) {
				owner.onClick(position, owner.items.get(position), null);
			}
			owner.dismiss();
		}
	}
}
