/*
 * Reacts on the main thread to the card bag activity's load messages. A refresh message starts a
 * load, and success ends the list's refresh state and redraws. Failure ends the refresh state and
 * also rolls back the page counter.
 */
package com.lornebex.client.ui.usercenter.member;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

class CardBagHandler extends Handler {

	final MyCardBagActivity activity;

	CardBagHandler(MyCardBagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MyCardBagActivity.MSG_REFRESH) {
			activity.loadMemberList();
		} else if (msg.what == MyCardBagActivity.MSG_LOAD_SUCCESS) {
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.listView.setRefreshTime(activity.refreshTime);
			// refreshTime is updated after it is shown, so the label tells when the previous load
			// finished.
			activity.refreshTime = SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM).format(new Date());
			activity.adapter.notifyDataSetChanged();
		} else if (msg.what == MyCardBagActivity.MSG_LOAD_FAILED) {
			// Undoes the page++ from a load-more, so a retry asks for the same page; page 0 stays
			// at 0.
			if (activity.pageIndex > 0) {
				activity.pageIndex = activity.pageIndex - 1;
			}
			activity.listView.stopLoadMore();
			activity.listView.stopRefresh();
			activity.listView.setRefreshTime(activity.refreshTime);
		}
	}
}
