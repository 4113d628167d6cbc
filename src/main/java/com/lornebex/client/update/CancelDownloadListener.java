/*
 * Handles the download dialog's quit button. It tells the caller's handler the dialog is gone,
 * then asks the download handler to cancel, which closes the dialog and the notification.
 */
package com.lornebex.client.update;

import android.view.View;

class CancelDownloadListener implements View.OnClickListener {

	final AppDownloader downloader;

	CancelDownloadListener(AppDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void onClick(View v) {
		downloader.callbackHandler.sendEmptyMessage(UpdateChecker.MSG_DIALOG_DISMISSED);
		downloader.handler.sendEmptyMessage(AppDownloader.MSG_CANCEL);
	}
}
