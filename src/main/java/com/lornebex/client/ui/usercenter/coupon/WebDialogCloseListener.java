package com.lornebex.client.ui.usercenter.coupon;

import android.view.View;

/**
 * Closes the dialog of a {@link WebDialog}.
 * 
 */
class WebDialogCloseListener implements View.OnClickListener {

	final WebDialog dialog;
	
	WebDialogCloseListener(final WebDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		// A dismissed dialog can be shown again through WebDialog.show().
		dialog.dialog.dismiss();
	}
	
}
