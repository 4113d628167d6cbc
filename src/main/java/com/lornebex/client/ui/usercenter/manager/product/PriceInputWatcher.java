/*
 * Keeps a price field to at most two decimal digits by trimming the text after each edit.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.text.Editable;
import android.text.TextWatcher;

class PriceInputWatcher implements TextWatcher {
	
	final ProductEditActivity activity;
	
	PriceInputWatcher(ProductEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String price = s.toString();
		int index = price.indexOf(".");
		// For "12.345", index is 2 and three digits follow, so the character at index 5 is
		// deleted. That edit re-runs this watcher, which stops once two digits remain. A dot at
		// index 0 is not checked.
		if (index > 0) {
			if ((price.length() - index - 1) > 2) {
				s.delete(index + 3, index + 4);
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
