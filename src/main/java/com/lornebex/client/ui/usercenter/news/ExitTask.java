/*
 * Deletes every stored news record and sends message 2 to the activity's handler, which clears the
 * list and hides the trash button. It then zeroes the news-center unread counter.
 */
package com.lornebex.client.ui.usercenter.news;

import com.lornebex.client.MyApplication;

class ExitTask implements Runnable {

	final ExitDialogClickListener owner;
	
	ExitTask(ExitDialogClickListener exitDialogClickListener) {
		owner = exitDialogClickListener;
	}

	@Override
	public void run() {
		owner.newsActivity.dataSource.deleteAllNews();
		owner.newsActivity.newsHandler.sendEmptyMessage(2);
		MyApplication.newsCounter.newsCenterNewsNumber = 0;
	}

}
