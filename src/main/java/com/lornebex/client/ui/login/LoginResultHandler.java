/*
 * Connects LoginManager's callbacks to LoginActivity. An error re-enables the form, shows a toast
 * and ends loading. Login success passes the activity and its loading helper to
 * WifiAuthenticator.startWithCallback.
 */
package com.lornebex.client.ui.login;

import com.lornebex.client.R;
import com.lornebex.client.ui.wifi.WifiAuthenticator;
import com.lornebex.client.util.ToastUtil;

class LoginResultHandler implements LoginListener {
    final LoginActivity activity;

    LoginResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String msg) {
        activity.loginButton.setEnabled(true);
        activity.forgetPwdView.setEnabled(true);
        activity.setInputsEnabled(true);
        // An empty message is shown as the generic login_error string.
        if (msg.equals("")) {
            ToastUtil.show(activity, activity.getString(R.string.login_error));
        } else {
            ToastUtil.show(activity, msg);
        }
        activity.loadingHelper.finishLoading();
    }

    @Override
    public void onLoginSuccess() {
        WifiAuthenticator.startWithCallback(activity, activity.loadingHelper);
    }

    @Override
    public void onPasswordNeeded(String mobile) {

    }
}
