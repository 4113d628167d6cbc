/*
 * Applies list changes on the handler's thread. Message 1, after loading, refreshes the views,
 * logs each item, notifies the adapter and clears the loading flag. Message 2, sent by ExitTask,
 * empties the list, notifies the adapter and hides the trash button.
 */
package com.lornebex.client.ui.usercenter.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;

class UserNewsHandler extends Handler {

	final UserNewsActivity newsActivity;
	
	UserNewsHandler(UserNewsActivity userNewsActivity) {
		newsActivity = userNewsActivity;
	}


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			newsActivity.updateViews();
			if (newsActivity.newsItems != null
					&& newsActivity.newsItems.size() > 0) {
				for (int index = 0; index < newsActivity.newsItems.size(); index++) {
					LogUtil.logVerbose("UserNewsActivity", "newsList"
							+ newsActivity.newsItems.get(index).data
									.toString());
				}
			}

			if (newsActivity.adapter != null) {
				newsActivity.adapter.notifyDataSetChanged();
			}
			// Cleared last, after the adapter has been notified of the new data.
			newsActivity.loading = false;
			break;
		case 2:
			// The adapter is notified after the list is emptied, so the rows disappear.
			if (newsActivity.newsItems != null) {
				newsActivity.newsItems.clear();
			}

			if (newsActivity.adapter != null) {
				newsActivity.adapter.notifyDataSetChanged();
			}
			// The button is looked up and hidden only when the field is still unset. An already
			// assigned trashButton keeps its visibility here.
			if (newsActivity.trashButton == null) {
				newsActivity.trashButton = (ImageButton) newsActivity
						.findViewById(R.id.ibtn_title_right);
				newsActivity.trashButton.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
