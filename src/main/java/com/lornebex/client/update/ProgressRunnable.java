/*
 * Executor job that posts MSG_PROGRESS once a second until MSG_FINISH or MSG_CANCEL sets
 * cancelled. It keeps the bar moving between downloadFile's sparse updates, then removes the
 * notification.
 */
package com.lornebex.client.update;

import android.os.Message;
import android.os.SystemClock;

class ProgressRunnable implements Runnable {

	final AppDownloader downloader;

	ProgressRunnable(AppDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		// 下载过程中每隔1s更新一次进度
		while (!downloader.cancelled) {
			Message msg = new Message();
			msg.what = AppDownloader.MSG_PROGRESS;
			downloader.handler.sendMessage(msg);
			SystemClock.sleep(1000); // 用于显示下载的进度条
		}
		// 下载结束或取消时关闭通知
		downloader.notificationManager.cancel(AppDownloader.NOTIFICATION_ID);
	}
}
