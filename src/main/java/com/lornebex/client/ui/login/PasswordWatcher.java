/*
 * Watches the password field. It shows the clear button when RegexUtils.countChars reports any
 * characters, marks the password valid or invalid by its length, and refreshes the submit button.
 */
package com.lornebex.client.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lornebex.client.util.RegexUtils;

class PasswordWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordWatcher(LoginActivity activity) {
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
        if (RegexUtils.countChars(s.toString()) > 0) {
            activity.clearPwdButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearPwdButton.setVisibility(View.GONE);
        }

        // Validity uses the plain string length: "abcdef" (6) is valid and "abcde" (5) is not.
        if (s.toString().length() > 5) {
            activity.pwdValid = true;
        } else {
            activity.pwdValid = false;
        }
        // Runs on every edit, so the button always reflects the current values of both flags.
        activity.updateLoginButton();
    }
}
