/*
 * Enables or disables a submit button as the user types, based only on the current length of the
 * watched input field. Validation type 3 needs at least 8 characters, type 2 needs any text, and
 * any other type always leaves the button disabled.
 */
package com.lornebex.client.ui.wifi;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

class InputValidationWatcher implements TextWatcher {
    final int validationType;
    final EditText inputField;
    final Button submitButton;
    final WifiManagerActivity activity;

    InputValidationWatcher(WifiManagerActivity activity, int validationType,
                           EditText passwordTextView, Button buttonView) {
        this.activity = activity;
        this.validationType = validationType;
        this.inputField = passwordTextView;
        this.submitButton = buttonView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean textValid = false;
        // The check reads the field's length rather than the callback's s argument. For example,
        // under type 3 a 7-character entry keeps the button disabled and an 8-character entry
        // enables it.
        if (validationType == 3) {
            // 对于密码，长度不少于8时才有效
            if (inputField.length() >= 8) {
                textValid = true;
            }
        } else if (validationType == 2) {
            if (inputField.length() > 0) {
                textValid = true;
            }
        }

        if (textValid) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
