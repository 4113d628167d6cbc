/*
 * Asks the server for a newer app version and walks the user through the choice. checkUpdate
 * starts a thread running CheckRunnable, which calls requestVersion, and that call parses the JSON
 * reply into this object's fields. If the version is newer, UpdateHandler shows showUpdateDialog
 * on the main looper. Its buttons open the link in another app, start an AppDownloader, or report
 * a skipped or forced update. Results reach the caller only as empty messages carrying the MSG_
 * codes, and only when a callback handler was given.
 */
package com.lornebex.client.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lornebex.client.R;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.net.HttpUtils;
import com.lornebex.client.util.AppVersionUtil;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新检测
 */
public class UpdateChecker {

	public final String TAG = UpdateChecker.class.getSimpleName();

	public static final int MSG_SHOW_DIALOG = 291;
	public static final int MSG_START_DOWNLOAD = 548;
	public static final int MSG_NETWORK_ERROR = 549;
	public static final int MSG_NO_UPDATE = 550;
	public static final int MSG_SKIP_UPDATE = 551;
	public static final int MSG_FORCE_UPDATE = 552;
	public static final int MSG_DIALOG_DISMISSED = 553;

	public static final String DEFAULT_APK_NAME = "77Client.apk";

	private String publishDate;//发布日期
	int updateType;//升级类型

	/**
	 * Set to true only when the server's av_less_version is above the installed version code. It
	 * decides whether declining reports MSG_FORCE_UPDATE.
	 */
	boolean forceUpdate;//是否强制更新
	private String updateReason;//更新理由
	private int latestVersion;//最新版本号

	/**
	 * 最新的apk下载地址，updateType>0时用浏览器打开，否则在应用内下载
	 */
	String downloadUrl;
	int currentVersion;
	Context context;
	private Handler handler;
	/**
	 * UpdateHandler on the main looper, which lets worker threads reach the UI. It is also given
	 * to AppDownloader as that downloader's callback.
	 */
	Handler mainHandler;

	public UpdateChecker(Context context, Handler callback) {
		this.context = context;
		this.handler = callback;
		mainHandler = new UpdateHandler(UpdateChecker.this, context.getMainLooper());
		currentVersion = AppVersionUtil.getVersionCode(context);
	}

	/**
	 * Expects R to equal "1" and the details to sit under D.get_version. A missing D or
	 * get_version throws JSONException, which is caught and leaves the fields unchanged. Missing
	 * keys inside get_version become an empty string or 0.
	 */
	@SuppressLint("SimpleDateFormat")
	private void parseVersionInfo(String versionInfo) {
		try {
			JSONObject jObject = new JSONObject(versionInfo);
			if (jObject.get("R").toString().equals("1")) {
				JSONObject json = jObject.getJSONObject("D").getJSONObject("get_version");
				if (json != null) {
					downloadUrl = json.optString("av_url");
					updateReason = json.optString("av_reason");
					latestVersion = json.optInt("av_version");
					updateType = json.optInt("av_dtype", 0);
					if (json.has("av_update_time")) {
						// av_update_time is in seconds and is scaled to milliseconds. For example,
						// 86400 becomes 86400000 ms, one day past the epoch, and is then formatted
						// in the default time zone.
						Date d = new Date(json.getLong("av_update_time") * 1000);
						SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
						publishDate = sf.format(d);
					}
					if (json.optInt("av_less_version") > currentVersion) {
						forceUpdate = true;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocking, and runs on the check thread. It returns latestVersion only on HTTP 200, otherwise
	 * -1, which covers network errors and the 4 s connect and 5 s read timeouts. If the body is
	 * not the expected JSON, latestVersion keeps its earlier value, which is 0 on the first call.
	 */
	final int requestVersion() {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 4000);
		HttpGet httpget = null;
		int version = -1;
		String uri = ServerConfig.VERSION_URL + "&mac=" + DeviceUtil.getMacAddress(context) + "&V=30&version=" + AppVersionUtil.getVersionCode(context);
		LogUtil.logVerbose(TAG, uri);
		try {
			httpget = new HttpGet(new URI(uri));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		try {
			httpget.setHeader("User-Agent", HttpUtils.getUserAgent());
			HttpResponse response = httpClient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String string = EntityUtils.toString(response.getEntity());
				LogUtil.logVerbose(TAG, string);
				parseVersionInfo(string);
				version = latestVersion;
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (SecurityException e) {
			e.printStackTrace();
			// This runs off the main thread, so a Looper is prepared before ToastUtil shows the
			// message.
			Looper.prepare();
			ToastUtil.showToast(context, "没有联网权限，请检查是否被第三方软件拦截");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return version;
	}

	/**
	 * Runs on the main looper from MSG_SHOW_DIALOG. Back and outside touches do not close the
	 * dialog, so the user must pick one of its two buttons.
	 */
	final void showUpdateDialog() {
		LogUtil.logInfo(TAG, "创建提示");
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.app_update_tittle)
		// 设置标题
				.setMessage(context.getString(R.string.update_info) + "\n" + updateReason + "\n" + context.getString(R.string.issue_date) + "\n" + publishDate)
				// 设置内容
				.setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(R.string.app_update_sure, new PositiveClickListener(UpdateChecker.this))
				// 设置确定按钮
				.setNegativeButton(R.string.app_update_not, new NegativeClickListener(UpdateChecker.this))
				// 设置取消按钮
				.create();// 创建
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void notifyNetworkError() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_NETWORK_ERROR);
		}
	}

	/**
	 * 无需更新
	 */
	final void notifyNoUpdate() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_NO_UPDATE);
		}
	}

	/**
	 * 放弃更新
	 */
	final void notifySkipUpdate() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_SKIP_UPDATE);
		}
	}

	final void notifyForceUpdate() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_FORCE_UPDATE);
		}
	}

	private void notifyStartDownload() {
		if (handler != null) {
			handler.sendEmptyMessage(MSG_START_DOWNLOAD);
		}
	}

	/**
	 * Entry point. With no network it only posts MSG_NETWORK_ERROR, and no request is made.
	 */
	public void checkUpdate() {
		if (WifiUtils.hasNetwork(context)) {
			new Thread(new CheckRunnable(UpdateChecker.this)).start();
		} else {
			notifyNetworkError();
		}
	}
}
