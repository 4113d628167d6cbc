/*
 * Executor job that uses DEFAULT_APK_NAME when no file name was set, then runs the blocking
 * download.
 */
package com.lornebex.client.update;

class DownloadRunnable implements Runnable {

	final AppDownloader downloader;

	DownloadRunnable(AppDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		if (downloader.fileName == null) {
			downloader.fileName = UpdateChecker.DEFAULT_APK_NAME;
		}
		downloader.downloadFile(downloader.fileName);
	}
}
