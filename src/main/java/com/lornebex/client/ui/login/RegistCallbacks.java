/*
 * Reacts to the outcome of a login attempt started from the registration screen, working directly
 * on the activity's package-visible fields. An error re-enables the inputs and shows a toast. A
 * successful login hands over to WifiAuthenticator with registHelper as its callback. A password
 * request opens LoginActivity with the mobile number and closes this screen.
 */
package com.lornebex.client.ui.login;

import android.content.Intent;

import com.lornebex.client.R;
import com.lornebex.client.ui.wifi.WifiAuthenticator;
import com.lornebex.client.util.ToastUtil;

class RegistCallbacks implements LoginListener {
    final RegistActivity activity;

    RegistCallbacks(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        this.activity.submitButton.setEnabled(true);
        this.activity.mobileEdit.setEnabled(true);
        // An empty message is replaced by the generic login_error text.
        if (error.equals("")) {
            ToastUtil.show(this.activity, R.string.login_error);
        } else {
            ToastUtil.show(this.activity, error);
        }
        this.activity.registHelper.finishLoading();
    }

    @Override
    public void onLoginSuccess() {
        WifiAuthenticator.startWithCallback(this.activity, this.activity.registHelper);
    }

    @Override
    public void onPasswordNeeded(String mobile) {
        this.activity.mobileEdit.setEnabled(true);
        Intent intent = new Intent(this.activity, LoginActivity.class);
        intent.putExtra("mobile", mobile);
        this.activity.startActivity(intent);
        this.activity.finish();
        this.activity.registHelper.finishLoading();
    }

    @Override
    public void onSuccess() {
    }
}
