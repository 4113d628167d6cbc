/*
 * Downloads an APK over HTTP into the app's private files directory, with a progress dialog and a
 * notification shown while it runs. startDownload queues two jobs on RequestManager.executor. One
 * streams the file through downloadFile, and the other posts a progress message every second until
 * cancelled is set. Both post to a DownloadHandler on the main looper, and only that handler
 * touches the views. downloadFile sets contentLength before it posts MSG_START, so showDialog and
 * showNotification size their bars from the real length.
 */
package com.lornebex.client.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornebex.client.R;
import com.lornebex.client.net.HttpUtils;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载最新app
 */
public class AppDownloader {

	public static final int MSG_CANCEL = 294;
	public static final int MSG_ERROR = 295;

	static final int MSG_PROGRESS = 2;
	static final int MSG_START = 292;
	static final int MSG_FINISH = 293;
	static final int NOTIFICATION_ID = 1001;

	/**
	 * Kept as doubles so the handler's percentage needs no cast. contentLength is -1 when the
	 * server sends no length.
	 */
	double downloadedBytes = 0, contentLength = 0;

	private String url;//APK下载地址
	String fileName;//文件名称

	Context context;
	TextView progressText;
	ProgressBar progressBar;

	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;

	Dialog dialog;
	Button installButton;

	/**
	 * Set on the main thread by MSG_FINISH or MSG_CANCEL. It ends ProgressRunnable's loop and
	 * makes downloadFile return after its next read.
	 */
	boolean cancelled = false;

	private HttpURLConnection conn;

	/**
	 * callbackHandler gets MSG_DIALOG_DISMISSED for the caller, while handler is this downloader's
	 * own DownloadHandler.
	 */
	Handler callbackHandler;
	Handler handler;

	public AppDownloader(Context context, String url, Handler handler) {
		this.context = context;
		this.handler = new DownloadHandler(AppDownloader.this, context.getMainLooper());
		this.url = url;
		this.callbackHandler = handler;
	}

	/**
	 * Runs on the main thread from MSG_START. The cast needs context to be an Activity. If it is
	 * not one, or the activity is finishing, nothing is shown, but the bar and text views still
	 * receive progress updates.
	 */
	public void showDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.download_dialog, null);
		dialog = new Dialog(context, R.style.myDialogTheme);
		dialog.setContentView(view);
		progressBar = (ProgressBar) view.findViewById(R.id.pb);
		progressBar.setMax((int) contentLength);
		progressText = (TextView) view.findViewById(R.id.tv_pro);
		view.findViewById(R.id.btn_quit).setOnClickListener(new CancelDownloadListener(AppDownloader.this));
		installButton = (Button) view.findViewById(R.id.btn_install);
		installButton.setOnClickListener(new InstallClickListener(AppDownloader.this));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		try {
			if (!((Activity) context).isFinishing()) {
				dialog.show();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocking, and runs on an executor thread. openFileOutput writes into getFilesDir, the same
	 * path that is deleted first and installed last. A non-200 status or any other exception posts
	 * MSG_ERROR. The finally block closes both streams and disconnects on every path, including a
	 * cancel.
	 */
	public void downloadFile(String fileName) {
		// data inputstream
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		File file = null;
		try {
			URL url = new URL(this.url);
			file = new File(context.getFilesDir() + "/" + fileName);
			if (file.exists()) {
				file.delete();
			}
			// 使用openConnection打开链接
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", HttpUtils.getUserAgent());
			conn.setConnectTimeout(6000);
			conn.connect();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RuntimeException(context.getString(R.string.app_download_error));
			}
			contentLength = conn.getContentLength();
			handler.sendEmptyMessage(MSG_START);
			inputStream = conn.getInputStream();
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] buf = new byte[1024];
			int len = 0;
			int counter = 0;
			// With full 1024-byte reads, the first message comes after read 513 and then one every
			// 512 reads, about every 512 KiB. ProgressRunnable's once-a-second messages fill the
			// gaps.
			int notifyProgressThreshold = 512;
			while ((len = inputStream.read(buf)) != -1) {
				if (cancelled) {
					return;
				}
				outputStream.write(buf, 0, len);
				downloadedBytes += len;
				// 每写512次更新进度条
				if (counter >= notifyProgressThreshold) {
					handler.sendMessage(handler.obtainMessage(MSG_PROGRESS));
					counter = 0;
				}
				counter++;
			}
			outputStream.flush();
			// The final message lets the bar reach the full size even when the last batch stayed
			// under the threshold.
			handler.sendMessage(handler.obtainMessage(MSG_PROGRESS));
			// 关闭网络连接
			conn.disconnect();
			// MSG_FINISH enables the install button and stops the progress loop, and installation
			// also starts straight away here.
			handler.sendMessage(handler.obtainMessage(MSG_FINISH));
			AppVersionUtil.installApk(context, context.getFilesDir() + "/" + fileName);
		} catch (Exception e) {
			LogUtil.logException(e);
			handler.sendEmptyMessage(MSG_ERROR);
			e.printStackTrace();
		} finally {
			// 关闭输入输出流
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public void showNotification() {
		Intent notificationIntent = new Intent();
		// FLAG_IMMUTABLE exists only from API 23 (M), so it is added only on those versions.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT
				| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setContentTitle(context.getString(R.string.app_name)).setContentText(context.getString(R.string.app_downloading)).setSmallIcon(R.drawable.ic_launcher);
		notificationBuilder.setProgress((int) contentLength, (int) downloadedBytes, false);
		notificationBuilder.setContentIntent(contentIntent);
		notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
	}

	/**
	 * Both jobs share this object. The first writes downloadedBytes, and the second polls
	 * cancelled.
	 */
	public void startDownload() {
		RequestManager.executor.execute(new DownloadRunnable(AppDownloader.this));
		RequestManager.executor.execute(new ProgressRunnable(AppDownloader.this));
	}
}
