/*
 * Filters pushes by their type extra and refreshes UserNewsActivity only for message_info.
 */
package com.lornebex.client.ui.usercenter.news;

import android.content.Context;
import android.content.Intent;

import com.lornebex.client.broadcasts.BroadcastListener;

/**
 * Reloads the stored news when a message_info push arrives.
 */
class NewsReceiver implements BroadcastListener {
	final UserNewsActivity newsActivity;

	NewsReceiver(UserNewsActivity userNewsActivity) {
		newsActivity = userNewsActivity;
	}

	@Override
	public void onBroadcast(Context context, Intent intent) {
		// A null intent, a missing type or any other type is ignored.
		if (intent != null && "message_info".equals(intent.getStringExtra("type"))) {
			newsActivity.loadOnce();
		}
	}
}
