/*
 * On dialog close, redraws the activity's item list so it shows the counts the dialog changed,
 * then calls goToCart.
 */
package com.lornebex.client.ui.delivery.product;

class ProductListDialogCloseListener implements ProductDialogCloseListener {
	final MerProductListActivity activity;

	ProductListDialogCloseListener(MerProductListActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onDialogClosed() {
		activity.itemAdapter.notifyDataSetChanged();
		activity.goToCart();
	}
}
