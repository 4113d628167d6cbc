/*
 * Forwards only update_indent pushes, filtering on the intent's type extra before it calls the
 * activity.
 */
package com.lornebex.client.ui.indent;

import android.content.Context;
import android.content.Intent;

import com.lornebex.client.broadcasts.BroadcastListener;

/**
 * Hands update_indent pushes to DingActivity, which reloads the booking it shows.
 */
class NewsReceiverCallback implements BroadcastListener {
	final DingActivity activity;

	NewsReceiverCallback(DingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBroadcast(Context context, Intent intent) {
		// A null intent, a missing type extra or any other type is ignored; calling equals on the
		// constant side never throws.
		if (intent != null && "update_indent".equals(intent.getStringExtra("type"))) {
			activity.onIndentChanged(intent);
		}
	}
}
