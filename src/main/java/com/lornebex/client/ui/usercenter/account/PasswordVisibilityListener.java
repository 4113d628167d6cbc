/*
 * Switches the dialog's password field between plain text and masked characters as the eye
 * checkbox is checked or unchecked.
 */
package com.lornebex.client.ui.usercenter.account;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final PhoneVerifyDialog dialog;

	PasswordVisibilityListener(PhoneVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changing the transformation method moves the cursor, so its position is saved here and
		// restored afterwards.
		int pos = dialog.passwordEdit.getSelectionStart();
		if (isChecked) {
			dialog.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			dialog.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		dialog.passwordEdit.setSelection(pos);
	}

}
