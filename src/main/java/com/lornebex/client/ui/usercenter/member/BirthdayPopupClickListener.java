/*
 * Handles both popup buttons: submit copies the formatted birthday into targetView, and either
 * button dismisses the popup and hides anchorView.
 */
package com.lornebex.client.ui.usercenter.member;

import android.view.View;

final class BirthdayPopupClickListener implements View.OnClickListener {

	final BirthdayPickerPopup popup;

	BirthdayPopupClickListener(BirthdayPickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (v == popup.submitButton) {
			popup.targetView.setText(popup.birthday);
		}
		popup.dismiss();
		popup.anchorView.setVisibility(View.GONE);
	}
}
