/*
 * Fallback navigation that WifiSeekActivity posts for 20 s after creation. Unless the activity is
 * already destroyed or finishing, it picks the next screen from the saved login info, opens it and
 * finishes the activity.
 */
package com.lornebex.client.ui.launch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.lornebex.client.TabMainActivity;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.ui.login.RegistActivity;

class NavigateRunnable implements Runnable{

    final WifiSeekActivity activity;

    NavigateRunnable(WifiSeekActivity wifiSeekActivity) {
        this.activity = wifiSeekActivity;
    }

    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void run() {
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }

        if (activity.isFinishing()) {
            return;
        }

        Class<?> cls = RegistActivity.class;
        LoginInfoBean info = LoginInfoBean.getInstance(activity.context);
        // RegistActivity stays the target only when password login is off and either the token or
        // the mobile is empty; with password login on, TabMainActivity is always chosen.
        if (!(!info.isEnablePassLogin()
                && (TextUtils.isEmpty(info.getToken())
                        || info.getMobile().length() <= 0))) {
            cls = TabMainActivity.class;
        }
        activity.navigateTo(cls, null);

        activity.finish();
    }

}
