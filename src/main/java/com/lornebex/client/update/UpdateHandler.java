/*
 * Main-looper handler for UpdateChecker. It shows the update dialog and starts an AppDownloader
 * that uses this handler as its callback. It turns the download dialog's dismissal into a
 * forced-update or skipped-update report.
 */
package com.lornebex.client.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class UpdateHandler extends Handler {

	final UpdateChecker checker;

	UpdateHandler(UpdateChecker checker, Looper looper) {
		super(looper);
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 创建提示框
			case UpdateChecker.MSG_SHOW_DIALOG:
				checker.showUpdateDialog();
				break;
			case UpdateChecker.MSG_START_DOWNLOAD:
				AppDownloader downloader = new AppDownloader(checker.context, checker.downloadUrl, checker.mainHandler);
				downloader.startDownload();
				break;
			case UpdateChecker.MSG_DIALOG_DISMISSED:
				if (checker.forceUpdate) {
					checker.notifyForceUpdate();
				} else {
					checker.notifySkipUpdate();
				}
				break;
			default:
				break;
		}
	}
}
