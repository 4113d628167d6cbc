/*
 * Enables RegistActivity's submit button only while the mobile field, trimmed, holds exactly 11
 * characters.
 */
package com.lornebex.client.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class RegistMobileWatcher implements TextWatcher {
    final RegistActivity activity;

    RegistMobileWatcher(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    /**
     * Only the finished text matters, so the two other callbacks stay empty; 10 or 12 characters
     * disable the button, while 11 characters with spaces around them enable it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Submitting is allowed once the 11 digits of a mobile number are in.
        activity.submitButton.setEnabled(s.toString().trim().length() == 11);
    }
}
