package com.lornebex.client.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
	/** Where to look in hasFreeSpace. */
	public static final int EXTERNAL = 2;
	public static final int INTERNAL = 3;

	/**
	 * True when the external storage (where == 2; it must be mounted) or the internal data
	 * storage (where == 3) has at least megabytes MB free.
	 */
	public static boolean hasFreeSpace(int where, int megabytes) {
		File dir;
		if (where == EXTERNAL) {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return false;
			}
			dir = Environment.getExternalStorageDirectory();
		} else {
			dir = Environment.getDataDirectory();
		}
		StatFs stat = new StatFs(dir.getPath());
		return stat.getAvailableBytes() >= megabytes * 1024L * 1024L;
	}

	/** True when the package is installed on external storage. */
	public static boolean isOnSdCard(Context context, String packageName) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
			return (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
