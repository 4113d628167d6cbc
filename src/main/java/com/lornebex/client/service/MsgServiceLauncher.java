/*
 * Starts MsgService with the stored user id and key when both are present, and returns whether a
 * start was attempted.
 */
package com.lornebex.client.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lornebex.client.bean.LoginInfoBean;

public class MsgServiceLauncher {

    /**
     * Loaded from the application context on the first call and reused after that.
     */
    private static LoginInfoBean loginInfo;

    public static boolean startIfLoggedIn(Context context) {
        if (loginInfo == null) {
            loginInfo = LoginInfoBean.getInstance(context.getApplicationContext());
        }

        int userid = loginInfo.getDSUserid();
        String key = loginInfo.getKey();

        // Requires a positive id, which is stricter than the service's nonzero check.
        if (userid > 0 && !TextUtils.isEmpty(key)) {
            Intent intent = new Intent(context.getApplicationContext(), MsgService.class);
            intent.putExtra("userid", userid);
            intent.putExtra("key", key);
            try {
                context.getApplicationContext().startService(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // Returns true even when startService threw SecurityException.
            return true;
        }

        return false;
    }

}
