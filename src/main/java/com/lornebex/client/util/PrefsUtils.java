package com.lornebex.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornebex.client.MyApplication;

/**
 * String settings of the app (login state, chosen server, caches) in one private preferences
 * file.
 */
public class PrefsUtils {
	public static final String PREF_NAME = "client_prefs";

	private static SharedPreferences prefs() {
		return MyApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
