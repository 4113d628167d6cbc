package com.lornebex.client.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Attaches itself to the field and cuts its text back to maxLength. With wideAsTwo, a character
 * outside ASCII (a Chinese one, for example) counts as two.
 */
public class InputLimitWatcher implements TextWatcher {
	private final EditText editText;
	private final int maxLength;
	private final boolean wideAsTwo;

	public InputLimitWatcher(EditText editText, int maxLength, boolean wideAsTwo) {
		this.editText = editText;
		this.maxLength = maxLength;
		this.wideAsTwo = wideAsTwo;
		editText.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			length += (wideAsTwo && s.charAt(i) > 0x7f) ? 2 : 1;
			if (length > maxLength) {
				s.delete(i, s.length());
				editText.setSelection(s.length());
				return;
			}
		}
	}
}
