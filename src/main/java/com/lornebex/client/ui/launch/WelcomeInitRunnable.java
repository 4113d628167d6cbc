/*
 * Posted from WelcomeActivity.onCreate, so the analytics setup (duration tracking off, online
 * config refresh) and startSplash run when the activity's handler gets to it.
 */
package com.lornebex.client.ui.launch;

import com.umeng.analytics.MobclickAgent;

class WelcomeInitRunnable implements Runnable{

    final WelcomeActivity activity;

    WelcomeInitRunnable(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void run() {
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(activity);
        activity.startSplash();
    }

}
