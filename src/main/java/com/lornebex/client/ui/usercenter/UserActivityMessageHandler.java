/*
 * Acts as the Handler callback for UserActivity and turns messages from its background tasks into
 * UI updates, reading and writing the activity's package-visible fields directly. Message 1
 * follows UserNewsCountTask storing pendingCount, and message 291 carries the old image URL from
 * UserInfoSyncTask.
 */
package com.lornebex.client.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornebex.client.MyApplication;
import com.lornebex.client.util.ImageUtil;

class UserActivityMessageHandler implements Handler.Callback {
	final UserActivity activity;

	UserActivityMessageHandler(UserActivity a) {
		this.activity = a;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// The count is copied into the global newsCounter; zero or a negative count hides the
			// badge and stores 0.
			if (activity.pendingCount > 0) {
				activity.newsCountView.setText(activity.pendingCount + "");
				MyApplication.newsCounter.newsCenterNewsNumber = activity.pendingCount;
				activity.newsCountView.setVisibility(View.VISIBLE);				
			} else {
				activity.newsCountView.setVisibility(View.GONE);
				MyApplication.newsCounter.newsCenterNewsNumber = 0;

			}
			activity.updateCountBadges();
			break;
		case 5:
			activity.refreshUserView();
			break;
		case 6:
			// The flag is true only when getIshavegive is exactly "1"; otherwise the hint shows
			// and false is returned, the only case that does not return true.
			activity.loadingFlag = activity.userInfo.getIshavegive().equals("1");
			if (!activity.loadingFlag) {
				activity.couponHintView.setVisibility(View.VISIBLE);
				return false;
			} else {
				activity.retryCount = activity.userInfo.getCc_remain();
				System.out.println("couponcount==" + activity.retryCount);
				// A remaining count of 0 leaves the count view as it was.
				if (activity.retryCount != 0) {
					activity.couponCountView.setVisibility(View.VISIBLE);
					activity.couponCountView.setText(String.valueOf(activity.retryCount));
				}

			}
			break;
		// evict an old image from memory
		case 291:
			String url = (String) message.obj;
			ImageUtil.evictBitmap(url);
			break;
		}

		return true;
	}
}
