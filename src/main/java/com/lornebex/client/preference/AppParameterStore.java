/*
 * Keeps a few app-wide values in the private SharedPreferences file named by PREF_NAME: a version
 * number, the last connection and skip times, the last connected merchant id and a usable flag.
 * Callers get the shared instance through getInstance and then call the setters and getters in any
 * order. Each setter writes one key and commits it synchronously. Each getter returns a fixed
 * default for a key that was never written or was cleared.
 */
package com.lornebex.client.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * @desp:App参数配置
 * 
 */
public class AppParameterStore {
	public static final String PREF_NAME = "appParameter";
	public static final String KEY_MEMORY_VERSION = "memory_verion";
	public static final String KEY_LAST_CONN_TIME = "lastConnTime";
	public static final String KEY_LAST_SKIP_MER_TIME = "lastSkipMerTime";
	public static final String KEY_USABLE = "usable";

	/**
	 * Kept private, unlike the other keys, so this value is only read and written through
	 * getLastConnMer and setLastConnMer.
	 */
	private static final String KEY_LAST_CONN_MER = "lastConnMer"; // 上次联网时商家

	private static AppParameterStore instance = null;
	private SharedPreferences prefs = null;

	private AppParameterStore(Context context) {
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static AppParameterStore getInstance(Context context) {
		// The first call builds the instance with its context; later calls return that same
		// instance and ignore their context argument.
		if (instance == null)
			instance = new AppParameterStore(context);
		return instance;
	}

	/** 获取上次联网时商家 */
	public String getLastConnMer() {
		// Falls back to the string "0" when no merchant id has been stored.
		return prefs.getString(KEY_LAST_CONN_MER, "0");
	}
	
	
	/** 设置版本号 */
	public void setMemoryVersion(int version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_MEMORY_VERSION, version);
		editor.commit();
	}
	
	/** 设置上一次跳转时间 */
	public void setLastSkipMerTime(long lastTime) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_LAST_SKIP_MER_TIME, lastTime);
		editor.commit();
	}
	
	/** 设置上次联网的商家 */
	public void setLastConnMer(String merchantId) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_LAST_CONN_MER, merchantId);
		editor.commit();
	}
	
	/** 设置上次是否可用 */
	public void setUsable(boolean usable) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_USABLE, usable);
		editor.commit();
	}

	/** 获取上一次跳转时间 */
	public long getLastSkipMerTime() {
		return prefs.getLong(KEY_LAST_SKIP_MER_TIME, 0);
	}
	
	/** 设置上次联网时间 */
	public void setLastConnTime(long connTime) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(KEY_LAST_CONN_TIME, connTime);
		editor.commit();
	}
	
	/** 获取上次联网时间 */
	public long getLastConnTime() {
		return prefs.getLong(KEY_LAST_CONN_TIME, 0);
	}
	
	/** 获取版本号 */
	public int getMemoryVersion() {
		return prefs.getInt(KEY_MEMORY_VERSION, 0);
	}
	
	
	/** 清空配置文件 */
	public void clearPrefs() {
		// Removes every key in this file, so each getter returns its default afterwards, for
		// example 0 for the times and false for isUsable.
		prefs.edit().clear().commit();
	}
	
	
	
	/** 获取上次使用是否有效 */
	public boolean isUsable(){
	    return	prefs.getBoolean(KEY_USABLE, false);
	}
}
