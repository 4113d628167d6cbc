package com.lornebex.client.ui.wifi;

import android.content.Context;
import android.content.Intent;

/**
 * @描述 WIFI状态处理回调
 */
public interface WifiStatusCallback {
	/**
	 * 已断开连接
	 */
	public void onDisconnected();
	/**
	 * WIFI已禁用
	 */
	public void onDisabled();
	/**
	 * WIFI已连接
	 * @param context 上下文
	 * @param intent Intent
	 */
	public void onConnected(Context context, Intent intent);
	/**
	 * WIFI连接中
	 * @param context 上下文
	 * @param intent Intent
	 */
	public void onConnecting(Context context, Intent intent);
	/**
	 * WIFI已启用
	 */
	public void onEnabled();
}
