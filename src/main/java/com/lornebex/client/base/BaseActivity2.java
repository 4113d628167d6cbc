/*
 * Reports page views to Umeng analytics: onResume starts a page and onPause ends a page named
 * pageName. pageName is the class's simple name until a setTitle call replaces it.
 */
package com.lornebex.client.base;

import android.support.v4.app.FragmentActivity;

import com.lornebex.client.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类，使用友盟进行统计收集信息
 *
 */
public class BaseActivity2 extends FragmentActivity {

    protected String pageName = getClass().getSimpleName();

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        LogUtil.logDebug("umeng", "name onPause " + pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        LogUtil.logDebug("umeng", "name onResume " + pageName);
    }

    /**
     * Both setTitle overloads only rename the tracked page and do not call super, so the window's
     * own title is left unchanged; the new name is used from the next onPause or onResume.
     */
    @Override
    public void setTitle(int resId) {
        pageName = getString(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        pageName = title.toString();
    }

}
