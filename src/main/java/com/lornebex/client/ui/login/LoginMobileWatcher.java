/*
 * Keeps LoginActivity's usernameValid flag in step with the mobile field after every edit; the two
 * earlier callbacks do nothing.
 */
package com.lornebex.client.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class LoginMobileWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginMobileWatcher(LoginActivity activity) {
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

    @Override
    public void afterTextChanged(Editable s) {
        // A mobile number has 11 digits.
        activity.usernameValid = s.toString().trim().length() == 11;
        // Called after the flag is written, so the activity acts on this edit; only the length
        // counts, so any 11 characters, spaces trimmed at both ends, pass.
        activity.updateLoginButton();
    }
}
