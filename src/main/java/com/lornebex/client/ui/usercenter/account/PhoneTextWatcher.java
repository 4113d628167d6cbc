/*
 * Enables the dialog's submit button only while the trimmed captcha is exactly six characters and
 * the trimmed password is six to sixteen characters.
 */
package com.lornebex.client.ui.usercenter.account;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
	final PhoneVerifyDialog dialog;

	PhoneTextWatcher(PhoneVerifyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are re-read on each change, so one watcher serves both edits.
		int codeNum = dialog.codeEdit.getText().toString().trim().length();
		int passwordNum = dialog.passwordEdit.getText().toString().trim().length();
		if (codeNum == 6 && passwordNum >= 6 && passwordNum <= 16) {
			dialog.submitButton.setEnabled(true);
		} else {
			dialog.submitButton.setEnabled(false);
		}
	}
}
