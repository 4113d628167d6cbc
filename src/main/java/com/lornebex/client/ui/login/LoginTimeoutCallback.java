/*
 * Handles the delayed timeout message that LoginActivity posts after submitting. It ends the
 * loading display and re-enables the button, the forgot-password link and the password inputs.
 */
package com.lornebex.client.ui.login;

import android.os.Handler;
import android.os.Message;

class LoginTimeoutCallback implements Handler.Callback {
    final LoginActivity activity;

    LoginTimeoutCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Must equal LoginActivity's timeoutMessage; any other what value is consumed with no
            // action.
            case 0x123:
                activity.loadingHelper.finishLoading();
                activity.loginButton.setEnabled(true);
                activity.forgetPwdView.setEnabled(true);
                activity.setInputsEnabled(true);
                break;
        }
        return true;
    }
}
