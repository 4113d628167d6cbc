/*
 * On every close of the filter window, reports the popup's current type to its type listener when
 * one is set.
 */
package com.lornebex.client.widget.filter;

import android.widget.PopupWindow;

class FilterDismissListener implements PopupWindow.OnDismissListener {
	final FilterPopup owner;

	FilterDismissListener(FilterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		if (owner.filterTypeListener != null){
			owner.filterTypeListener.onFilterTypeChanged(owner.type);
		}
	}
}
