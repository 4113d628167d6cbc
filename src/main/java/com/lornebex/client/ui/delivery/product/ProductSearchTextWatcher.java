/*
 * Only afterTextChanged acts, once the edit has landed, so the popup always searches the full
 * current text.
 */
package com.lornebex.client.ui.delivery.product;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again on every change of the popup's search text.
 */
class ProductSearchTextWatcher implements TextWatcher {
	final ProductSearchPopup popup;

	ProductSearchTextWatcher(ProductSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Deleting all the text also calls this, which searches with an empty string.
		popup.searchItems(s.toString());
	}
}
