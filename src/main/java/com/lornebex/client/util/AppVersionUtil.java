/*
 * Static helpers over PackageManager, ActivityManager and LoginInfoBean; the two version getters
 * share packageInfo, which looks up the app's own package.
 */
package com.lornebex.client.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lornebex.client.MyApplication;
import com.lornebex.client.bean.LoginInfoBean;

import java.io.File;
import java.util.List;

/**
 * The app's version, whether it is in front, whether a user is logged in, and the installer.
 */
public class AppVersionUtil {

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure for the app's own package is rethrown unchecked, so the getters
			// declare no exception.
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	public static String getVersionName() {
		// Uses the application context, so it needs no caller context.
		return packageInfo(MyApplication.getAppContext()).versionName;
	}

	/** True while one of the app's activities is in the foreground. */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, and that counts as not in front.
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (RunningAppProcessInfo process : processes) {
			// Only the process named exactly as the package counts, and only at
			// IMPORTANCE_FOREGROUND.
			if (packageName.equals(process.processName)
					&& process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/** Hands the downloaded APK at path to the system installer. */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity, such as a service, start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isLoggedIn(Context context) {
		return LoginInfoBean.getInstance(context).isLogin();
	}
}
