/*
 * Reports each resume and pause to MobclickAgent as a page start or end plus session events, under
 * pageName, which defaults to the class name.
 */
package com.lornebex.client.base;

import android.app.Activity;

import com.lornebex.client.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class TrackedActivity extends Activity {
	protected String pageName;
	public TrackedActivity(){
		pageName = getClass().getSimpleName();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		LogUtil.logDebug("umeng", "name onPause " + pageName);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		LogUtil.logDebug("umeng", "name onResume " + pageName);
	}
	@Override
	public void setTitle(int titleId) {
		// Only pageName changes; Activity.setTitle is not called, so the window title stays as it
		// was.
		pageName = getString(titleId);
	}
	@Override
	public void setTitle(CharSequence title) {
		pageName = title.toString();
	}
}
