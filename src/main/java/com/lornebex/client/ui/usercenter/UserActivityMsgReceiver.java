package com.lornebex.client.ui.usercenter;

import android.content.Context;
import android.content.Intent;

import com.lornebex.client.broadcasts.BroadcastListener;

/**
 * On a pushed message, recounts the unread news and redraws the count badges.
 */
class UserActivityMsgReceiver implements BroadcastListener {
	final UserActivity activity;

	UserActivityMsgReceiver(UserActivity a) {
		this.activity = a;
	}

	@Override
	public void onBroadcast(Context context, Intent intent) {
		activity.updateMerchantNews();
	}
}
