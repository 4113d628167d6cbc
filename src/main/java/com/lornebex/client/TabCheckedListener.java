/*
 * Switches the activity's TabHost to the tab tagged for the checked radio button, then refreshes
 * the user dot after every change, including ids that match no case.
 */
package com.lornebex.client;

import android.text.TextUtils;
import android.widget.RadioGroup;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final TabMainActivity activity;
    
    TabCheckedListener(TabMainActivity activity) {
        this.activity=activity;
    }
    
   public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_button0:
                activity.tabHost.setCurrentTabByTag("tab0");
                break;
            case R.id.radio_button1:
                activity.tabHost.setCurrentTabByTag("tab1");
                break;
            case R.id.radio_button2:
               // A non-empty sn causes one full rebuild through addFallbackTabs before tab2 is
               // shown; clearing sn keeps later selections from rebuilding again.
               if (!TextUtils.isEmpty(activity.sn)) {
                    activity.tabHost.clearAllTabs();
                    activity.addFallbackTabs();
                    activity.sn = null;
               }
                activity.tabHost.setCurrentTabByTag("tab2");
                break;
            case R.id.radio_button3:
                // An IllegalStateException from switching to tab3 is logged, so updateUserDot
                // still runs.
                try {
                    activity.tabHost.setCurrentTabByTag("tab3");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.radio_button4:
                activity.tabHost.setCurrentTabByTag("tab4");
                break;
        }
        activity.updateUserDot();
    }
}
