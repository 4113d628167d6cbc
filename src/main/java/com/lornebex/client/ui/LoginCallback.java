/*
 * On a successful verification, passes the returned page to callJs with an empty second argument
 * and sets AppState.needRefresh; a failure does nothing.
 */
package com.lornebex.client.ui;

import com.lornebex.client.config.AppState;
import com.lornebex.client.ui.usercenter.account.VerifyCallback;

class LoginCallback implements VerifyCallback {
	final HomePageActivityNew activity;

    LoginCallback(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String toPage) {
        this.activity.callJs(toPage, "");
        AppState.needRefresh = true;
    }

    @Override
    public void onFailure(String message) {

    }
}
