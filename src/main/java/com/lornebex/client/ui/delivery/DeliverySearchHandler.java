/*
 * Applies history-list updates to a DeliverySearchActivity, holding it through a weak reference so
 * a queued message does nothing once the activity has been collected. What 272 replaces the list
 * with msg.obj and 281 empties it, and both then refresh historyAdapter.
 */
package com.lornebex.client.ui.delivery;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @desc 外卖搜索Handler
 */
class DeliverySearchHandler extends Handler {

	private WeakReference<DeliverySearchActivity> activityRef;

	public DeliverySearchHandler(DeliverySearchActivity activity) {
		activityRef = new WeakReference<DeliverySearchActivity>(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		final DeliverySearchActivity activity = activityRef.get();
		if (activity == null)
			return;

		switch (msg.what) {
		case 272:
			activity.historyList = (ArrayList) msg.obj;
			activity.historyAdapter.notifyDataSetChanged();
			break;
		case 281:
			// Clears in place whichever list the activity holds now, which may be the one a 272
			// message handed over.
			activity.historyList.clear();
			activity.historyAdapter.notifyDataSetChanged();
			break;
		}
	}
}
