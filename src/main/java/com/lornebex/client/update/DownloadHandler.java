/*
 * Applies download state to the UI on the main looper. MSG_START builds the dialog and
 * notification, and MSG_PROGRESS refreshes both from the downloader's byte counts. MSG_FINISH and
 * MSG_CANCEL set cancelled so ProgressRunnable stops, and MSG_CANCEL also closes the dialog. The
 * null checks cover progress messages that arrive before MSG_START has created the views.
 */
package com.lornebex.client.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lornebex.client.R;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;

import java.text.NumberFormat;

class DownloadHandler extends Handler {

	final AppDownloader downloader;

	DownloadHandler(AppDownloader downloader, Looper context) {
		super(context);
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case AppDownloader.MSG_PROGRESS:
				LogUtil.logVerbose("update", "contentLength:" + downloader.contentLength + "  downLoaded:" + downloader.downloadedBytes);
				if (downloader.notificationBuilder != null) {
					downloader.notificationBuilder.setProgress((int) downloader.contentLength, (int) downloader.downloadedBytes, false);
					downloader.notificationManager.notify(AppDownloader.NOTIFICATION_ID, downloader.notificationBuilder.build());
				}
				if (downloader.progressBar != null) {
					// 更新进度条
					downloader.progressBar.setProgress((int) downloader.downloadedBytes);
					// 更新百分比提示
					double percent = 0;
					// An unknown length of -1, or 0, leaves the percentage at 0. For example,
					// 300000 of 1200000 bytes gives 0.25, which is shown as 25%.
					if (downloader.contentLength > 0) {
						percent = downloader.downloadedBytes / downloader.contentLength;
					}
					downloader.progressText.setText(NumberFormat.getPercentInstance().format(percent));
				}
				break;
			case AppDownloader.MSG_START:
				downloader.showDialog();
				downloader.showNotification();
				break;
			case AppDownloader.MSG_FINISH:
				// Stops the progress loop, and the dialog stays open so the install button can
				// still be used.
				downloader.cancelled = true;
				// 安装按钮可用
				if (downloader.installButton != null) {
					downloader.installButton.setEnabled(true);
				}
				if (downloader.notificationManager != null) {
					downloader.notificationManager.cancel(AppDownloader.NOTIFICATION_ID);
				}
				break;
			case AppDownloader.MSG_ERROR:
				ToastUtil.showToast(downloader.context, R.string.app_download_error);
				break;
			case AppDownloader.MSG_CANCEL:
				downloader.cancelled = true;
				if (downloader.dialog != null) {
					downloader.dialog.dismiss();
				}
				if (downloader.notificationManager != null) {
					downloader.notificationManager.cancel(AppDownloader.NOTIFICATION_ID);
				}
				break;
			default:
				break;
		}
	}
}
