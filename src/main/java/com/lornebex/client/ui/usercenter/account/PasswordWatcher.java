/*
 * Text watcher for ModifyPasswordActivity's fields; only afterTextChanged acts, once the edit is
 * in the field, so one instance can serve several fields.
 */
package com.lornebex.client.ui.usercenter.account;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {
	final ModifyPasswordActivity activity;

	PasswordWatcher(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Re-checks the three password lengths and enables submit accordingly.
		activity.updateSubmitEnabled();
	}
}
