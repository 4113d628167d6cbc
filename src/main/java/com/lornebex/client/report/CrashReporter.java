/*
 * Catches uncaught exceptions for the process, saves each as a properties file in app-private
 * storage and later posts those files to the server. init must run first: it stores the context
 * and tag, keeps the previous default handler and installs this singleton in its place. On a
 * crash, uncaughtException calls handleException, which builds an ExceptionBean and writes it
 * through saveReportFile. sendReportFiles queues a SendReportTask, which collects the files with
 * getReportFiles, posts each through sendReport and deletes the ones accepted.
 */
package com.lornebex.client.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.bean.ExceptionBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.config.ServerConfig;
import com.lornebex.client.net.RequestManager;
import com.lornebex.client.util.DeviceUtil;
import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ThrowableUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter implements Thread.UncaughtExceptionHandler {
	/**
	 * Created when the class loads; the private constructor means getInstance always hands out
	 * this one object.
	 */
	private static CrashReporter INSTANCE = new CrashReporter();
	private Properties properties = new Properties();
	private Context context;
	private String packageName;
	/**
	 * Names containing this suffix mark report files, both when saved and when collected.
	 */
	private static final String LOG_SUFFIX = ".77log";
	private Thread.UncaughtExceptionHandler defaultHandler;

	String tag;

	private CrashReporter() {

	}

	public static CrashReporter getInstance() {
		return INSTANCE;
	}

	/**
	 * Stores the report under "exception", the current time as yyyy-MM-dd HH:mm:ss and the suffix,
	 * and returns that name; any exception in the try, even after the file is written, returns
	 * null instead. Two reports in the same second share a name, and MODE_PRIVATE replaces the
	 * earlier file.
	 */
	private String saveReportFile(ExceptionBean exceptionBean) {
		properties.setProperty("app_packname", exceptionBean.getAppPackName());
		properties.setProperty("version", exceptionBean.getVersionCode());
		properties.setProperty("version_name", exceptionBean.getVersionName());
		properties.setProperty("phone_type", exceptionBean.getMobileType());
		properties.setProperty("phone", exceptionBean.getMobile());
		properties.setProperty("phone_version",
				exceptionBean.getMobileVersion());
		properties.setProperty("screen_size", exceptionBean.getScreenSize());
		properties.setProperty("mac", exceptionBean.getMac());
		properties.setProperty("smac", exceptionBean.getSmac());
		properties.setProperty("exception_stack",
				exceptionBean.getExceptionStack());
		properties.setProperty("er_address", exceptionBean.getAddresss());
		String logFileName = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			logFileName = "exception" + sdf.format(new Date()) + LOG_SUFFIX;
			FileOutputStream fos = context.openFileOutput(logFileName,
					Context.MODE_PRIVATE);
			properties.store(fos, "");
			fos.flush();
			fos.close();

			LogUtil.logInfo(tag, context.getResources().getString(R.string.log_save)
					+ logFileName);
		} catch (Exception e) {
			LogUtil.logError(tag, "an error occured while writing report file...",
					e);
			logFileName = null;
		}
		return logFileName;
	}

	/**
	 * Sends action "error_report", the login token, platform "ANDROID" and the stored keys as a
	 * UTF-8 form, with a missing key sent as the text "null". Returns true only for status 200 and
	 * a JSON body whose "R" equals "1"; a non-JSON body or an absent "R" gives false, and network
	 * errors propagate to the caller.
	 */
	boolean sendReport(Properties properties) throws ClientProtocolException,
			IOException {
		boolean postResult = false;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(ServerConfig.getServerUrl());

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("A", "error_report"));
		nvps.add(new BasicNameValuePair("U",LoginInfoBean.getInstance(MyApplication.getAppContext()).getToken()));
		nvps.add(new BasicNameValuePair("T", "ANDROID"));
		nvps.add(new BasicNameValuePair("mac", properties.getProperty("mac",
				"null")));
		nvps.add(new BasicNameValuePair("smac", properties.getProperty("smac",
				"null")));
		nvps.add(new BasicNameValuePair("app_packname", properties
				.getProperty("app_packname", "null")));
		nvps.add(new BasicNameValuePair("version", properties.getProperty(
				"version", "null")));
		nvps.add(new BasicNameValuePair("version_name", properties
				.getProperty("version_name", "null")));
		nvps.add(new BasicNameValuePair("phone_type", properties.getProperty(
				"phone_type", "null")));
		nvps.add(new BasicNameValuePair("phone_version", properties
				.getProperty("phone_version", "null")));
		nvps.add(new BasicNameValuePair("phone", properties.getProperty(
				"phone", "null")));
		nvps.add(new BasicNameValuePair("exception_stack", properties
				.getProperty("exception_stack", "null")));
		nvps.add(new BasicNameValuePair("er_address", properties.getProperty(
				"er_address", "null")));
		nvps.add(new BasicNameValuePair("screen_size", properties.getProperty(
				"screen_size", "null")));

		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nvps,
				HTTP.UTF_8);

		httpPost.setEntity(formEntity);
		try {
		HttpResponse httpResponse = httpClient.execute(httpPost);
		final int statusCode = httpResponse.getStatusLine().getStatusCode();
		LogUtil.logVerbose(tag, context.getResources().getString(R.string.start_send_log_file));
		if (statusCode == HttpStatus.SC_OK) {
			LogUtil.logVerbose(tag, context.getResources().getString(R.string.request_serve_success));

			String result = EntityUtils.toString(httpResponse.getEntity());
			LogUtil.logVerbose(tag, "--result-----------" + result);
			try {
				// the server reports success with "R" set to "1"
				JSONObject Jobject = new JSONObject(result);
				String R = Jobject.getString("R");
				if (R != null && R.equals("1")) {

					postResult = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		} finally {
			// Runs in finally so the client's connections are released even when execute throws.
			httpClient.getConnectionManager().shutdown();
		}
		return postResult;
	}

	/**
	 * If the package lookup fails, the version fields stay unset and the other fields are still
	 * filled; package, MAC and display data come from the argument, while the location address
	 * reads the stored context.
	 */
	private ExceptionBean createExceptionBean(Throwable e, Context context) {
		ExceptionBean exceptionBean = new ExceptionBean();

		exceptionBean.setExceptionStack(ThrowableUtil.toStackString(e));

		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

			if (pi != null) {
				exceptionBean.setVersionName(pi.versionName);
				exceptionBean.setVersionCode("" + pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		exceptionBean.setAppPackName(context.getPackageName());
		exceptionBean.setMac(DeviceUtil.getMacAddress(context));
		exceptionBean.setSmac(MyApplication.routerInfo.getSmac());
		String username = LoginInfoBean.getInstance(MyApplication.getAppContext())
				.getMobile();
		exceptionBean.setMobile(username);
		exceptionBean.setMobileType(android.os.Build.MODEL);
		exceptionBean.setMobileVersion(android.os.Build.VERSION.RELEASE);
		DisplayMetrics dm = DeviceUtil.getDisplayMetrics(context);
		// Width then height in pixels, e.g. 1080 and 1920 give "1080x1920".
		exceptionBean.setScreenSize(dm.widthPixels + "x" + dm.heightPixels);
		exceptionBean.setAddresss(LoginInfoBean.getInstance(this.context).getLocationAddr());
		return exceptionBean;
	}

	/**
	 * Keeps each file whose name holds the suffix after its first character: indexOf gives -1 when
	 * the suffix is absent and 0 for a name that starts with it, and both are skipped.
	 */
	final ArrayList<File> getReportFiles() {
		ArrayList<File> files = new ArrayList<File>();

		File dir = context.getFilesDir();
		File[] list = dir.listFiles();
		for (File file : list) {
			String filename = file.getName();
			if ((filename != null) && (filename.indexOf(LOG_SUFFIX) > 0))
				files.add(file);

		}
		return files;
	}

	/**
	 * Uses the context stored by init, not the argument, and drops the saved name, so it always
	 * returns null.
	 */
	public String reportException(Throwable e, Context context) {
		ExceptionBean exceptionBean = createExceptionBean(e, this.context);
		saveReportFile(exceptionBean);

		return null;
	}

	/**
	 * Must run before any crash or send, since every other method reads the tag and context set
	 * here; the handler swap is process-wide.
	 */
	public void init(Context context) {
		tag = CrashReporter.class.getSimpleName();
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);

		packageName = context.getPackageName();
	}

	public boolean handleException(Throwable ex) {
		if (ex != null) {
			ex.getLocalizedMessage();

			reportException(ex, context);
		}
		return true;
	}

	/**
	 * handleException always returns true, so the else branch runs each time: the process exits
	 * with status 0 after the report is saved, and the previous handler is never called.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if ((!handleException(ex)) && (this.defaultHandler != null))
			this.defaultHandler.uncaughtException(thread, ex);
		else
			System.exit(0);
	}

	/**
	 * Only queues the task on the shared executor, so the caller returns at once and sending runs
	 * on another thread.
	 */
	public void sendReportFiles() {
		LogUtil.logInfo(tag, context
				.getResources().getString(R.string.start));
		RequestManager.executor.execute(new SendReportTask(this));
	}
}
