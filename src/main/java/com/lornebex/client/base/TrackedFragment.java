/*
 * Reports page start and end to MobclickAgent on resume and pause, but only for subclasses that
 * implement UmengPageTrackable; pageName defaults to the class name.
 */
package com.lornebex.client.base;

import android.support.v4.app.Fragment;

import com.lornebex.client.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class TrackedFragment extends Fragment {
	protected String pageName;

	public TrackedFragment() {
		pageName = getClass().getSimpleName();
	}

	public void setPageName(CharSequence name) {
		pageName = name.toString();
	}

	public void setPageNameRes(int nameRes) {
		// getString needs the fragment to be attached, so call this only after attachment.
		pageName = getString(nameRes);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this instanceof UmengPageTrackable) {
			MobclickAgent.onPageEnd(pageName);
			LogUtil.logDebug("umeng", "name onPause " + pageName);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this instanceof UmengPageTrackable) {
			MobclickAgent.onPageStart(pageName);
			LogUtil.logDebug("umeng", "name onResume " + pageName);
		}
	}

}
