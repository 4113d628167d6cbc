/*
 * Turns LoginManager outcomes for WifiSeekActivity into the next screen or message. Success and
 * final errors lead to RegistActivity, and a finished login leads to web authentication or
 * TabMainActivity. A password request opens LoginActivity with the mobile number.
 */
package com.lornebex.client.ui.launch;

import com.lornebex.client.R;
import com.lornebex.client.TabMainActivity;
import com.lornebex.client.config.ApiConstants;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.WifiUtils;
import com.lornebex.client.ui.login.LoginActivity;
import com.lornebex.client.ui.login.LoginListener;
import com.lornebex.client.ui.login.RegistActivity;

import java.util.HashMap;

class WifiSeekLoginListener implements LoginListener{

    final WifiSeekActivity activity;

    WifiSeekLoginListener(WifiSeekActivity wifiSeekActivity) {
        this.activity = wifiSeekActivity;
    }

    @Override
    public void onSuccess() {
    	activity.navigateTo(RegistActivity.class, null);
    }

    @Override
    public void onError(String msg) {
        LogUtil.logInfo(activity.logTag, activity.getResources().getString(R.string.login_error));
        // Retries only once: a request failure with a network present sets loginRetried and sends
        // msgLoginRetry. A second failure, any other message or no network goes to RegistActivity,
        // and msg must not be null because equals is called on it.
        if (msg.equals(ApiConstants.REQUEST_FAIL_TEXT) && !activity.loginRetried
                && WifiUtils.hasNetwork(activity)) {
            LogUtil.logInfo(activity.logTag, activity.getResources()
                    .getString(R.string.net_error_try_to_login));
            activity.loginRetried = true;
            // msgLoginRetry
            activity.seekHandler.sendEmptyMessage(8);
        } else {
            LogUtil.logInfo(activity.logTag, activity.getString(R.string.go_to_login));
            activity.navigateTo(RegistActivity.class, null);
        }
    }

    @Override
    public void onLoginSuccess() {
        // With the specified Wi-Fi connected, msgStartAuth makes the message handler call
        // WifiAuthenticator.start; otherwise the main tabs open.
        if (activity.specifiedWifiConnected) {
            activity.seekHandler.sendEmptyMessage(WifiSeekActivity.msgStartAuth);
        } else {
            activity.navigateTo(TabMainActivity.class, null);
        }
        
    }

    @Override
    public void onPasswordNeeded(String mobile) {
        // 开启密码登录界面
        HashMap<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("mobile", mobile);
        activity.navigateTo(LoginActivity.class, extraParams);
    }

}
