/*
 * Stores the activity's unchecked-message count in pendingCount before sending message 1, so the
 * handler reads the new value when it updates the badge.
 */
package com.lornebex.client.ui.usercenter;

import com.lornebex.client.util.LogUtil;

class UserNewsCountTask implements Runnable {
	final UserActivity activity;

	UserNewsCountTask(UserActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		activity.pendingCount = activity.activityHelper.countUnchecked();
		LogUtil.logVerbose("db", "nesCount:" + activity.pendingCount);
		activity.handler.sendMessage(activity.handler.obtainMessage(1));
	}
}
