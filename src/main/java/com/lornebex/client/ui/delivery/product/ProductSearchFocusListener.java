/*
 * Shows the search mask with its empty-state hint when the search box gains focus, and hides the
 * mask when focus is lost.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.View;

import com.lornebex.client.R;

/** 搜索框得到失去焦点隐藏 */
class ProductSearchFocusListener implements View.OnFocusChangeListener {
	final MerProductListActivity activity;

	ProductSearchFocusListener(MerProductListActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The right button, the mask and the loading state change only when the mask is not
			// yet visible; the list is hidden and the hint reset on every focus gain.
			if (activity.searchMask.getVisibility() != View.VISIBLE) {
				activity.rightButton.setVisibility(View.GONE);
				activity.searchMask.setVisibility(View.VISIBLE);
				activity.loadingOverlay.finishLoading();
			}
			activity.searchList.setVisibility(View.GONE);
			activity.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_search_big, 0, 0);
			activity.emptyText.setText(R.string.product_search);
			activity.emptyText.setVisibility(View.VISIBLE);
		} else {
			activity.searchMask.setVisibility(View.GONE);
		}
	}
}
