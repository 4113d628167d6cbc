/*
 * Handles the delayed splash message from WelcomeActivity. If the installed version code differs
 * from the one stored by GuideActivity.finishGuide, the guide is shown; otherwise WifiSeekActivity
 * opens directly, and the splash finishes in both cases.
 */
package com.lornebex.client.ui.launch;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.preference.AppParameterStore;
import com.lornebex.client.util.AppVersionUtil;

class WelcomeHandler extends Handler{

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case /*msgStartMain*/
        291:
            int versionCode = AppVersionUtil.getVersionCode(activity);
            AppParameterStore store = AppParameterStore.getInstance(activity);
            // Any version change since the guide was last finished leads back to the guide.
            if(versionCode!=store.getMemoryVersion())
            {
                activity.startActivity(new Intent(activity,GuideActivity.class));
            }else
            {
                activity.startActivity(new Intent(activity,WifiSeekActivity.class));
            }
            activity.finish();
            break;
        }
    }

}
