/*
 * Handles a tap on one share grid cell. It passes the share code at the cell's absolute index in
 * popup.shareTypes to the popup's listener, if one is set, and then hides the popup when
 * closeOnSelect is true.
 */
package com.lornebex.client.ui.share;

import android.view.View;

class ShareTypeClickListener implements View.OnClickListener {
	final ShareTypeGridAdapter gridAdapter;
	final int position;

	ShareTypeClickListener(ShareTypeGridAdapter gridAdapter, int position) {
		this.gridAdapter = gridAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (this.gridAdapter.popup.listener != null) {
			this.gridAdapter.popup.listener
					.onShareTypePicked(gridAdapter.popup.shareTypes.get(
							position).getsCode());
		}

		if (this.gridAdapter.popup.closeOnSelect) {
			this.gridAdapter.popup.hidePopup();
		}
	}
}
