/*
 * On click, focuses the activity's addressEdit field and forces the soft keyboard to show for it.
 */
package com.lornebex.client.ui.delivery.address;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardListener implements View.OnClickListener {

	final EditAddressActivity activity;

	ShowKeyboardListener(EditAddressActivity editAddressActivity) {
		activity = editAddressActivity;
	}

	@Override
	public void onClick(View v) {
		// Focus comes first, so the input method binds to this field before being asked to show.
		activity.addressEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.addressEdit, InputMethodManager.SHOW_FORCED);
		// toggleSoftInput flips the keyboard state, using a forced show when it is hidden.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
