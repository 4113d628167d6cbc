/*
 * Writes the activity's current userInfo over the stored row with the same uid, and asks the
 * handler to evict the previous image when an oldUrl extra is present.
 */
package com.lornebex.client.ui.usercenter;

import android.text.TextUtils;

import com.lornebex.client.dbbean.UserInfoBean;

import java.util.List;

class UserInfoSyncTask implements Runnable {
	final UserActivity activity;

	UserInfoSyncTask(UserActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		/**
		 * 本次用户信息
		 */
		List<UserInfoBean> dbUserInfo = activity.database.findAll(UserInfoBean.class,
				"uid=" + activity.userInfo.getUid());
		/** 清理内存中就的图像 */
		String oldUrl = activity.getIntent().getStringExtra("oldUrl");
		if (!TextUtils.isEmpty(oldUrl)) {
			activity.handler.sendMessage(activity.handler.obtainMessage(291, oldUrl));
		}
		// Only the first matching row's id is copied, so update targets that row; when no row
		// matches, nothing is saved.
		if (dbUserInfo.size() > 0) {
			activity.userInfo.setId(dbUserInfo.get(0).getId());

			activity.database.update(activity.userInfo);
		}
	}
}
