package com.lornebex.client.util;

import android.content.pm.PackageManager;

import com.lornebex.client.MyApplication;

public class AppInstallChecker {

	/** True when a package of that name is installed on the device. */
	public static boolean isInstalled(String packageName) {
		try {
			MyApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
