/*
 * Install button handler. It passes the same files-directory path that downloadFile wrote to
 * AppVersionUtil.installApk, so installation can be started again by hand.
 */
package com.lornebex.client.update;

import android.view.View;

import com.lornebex.client.util.AppVersionUtil;

class InstallClickListener implements android.view.View.OnClickListener {

	final AppDownloader downloader;

	InstallClickListener(AppDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void onClick(View v) {
		AppVersionUtil.installApk(downloader.context, downloader.context.getFilesDir() + "/" + downloader.fileName);
	}
}
