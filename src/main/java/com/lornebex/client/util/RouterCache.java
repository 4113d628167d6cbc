package com.lornebex.client.util;

import android.content.Context;

import com.lornebex.client.MyApplication;

/**
 * Router type (1 or 2, see RouterDetector) last found behind a BSSID prefix, kept across runs;
 * 0 when none is known.
 */
public class RouterCache {
	private static final String PREF_NAME = "router_cache";

	public static int getRouterType(String macPrefix) {
		return MyApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getInt(macPrefix, 0);
	}

	public static void putRouterType(String macPrefix, int type) {
		MyApplication.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putInt(macPrefix, type).commit();
	}
}
