/*
 * Rebuilds WifiManagerActivity's row views from the latest scan results. Each result with a
 * non-blank SSID gets a view, is indexed by BSSID and goes to the hot list when isLorneBexNetwork
 * accepts its SSID, otherwise to the free list. Both lists are then sorted and message 5 is
 * posted. An empty or unreadable scan posts message 4 instead.
 */
package com.lornebex.client.ui.wifi;

import android.net.wifi.ScanResult;
import android.view.View;

import com.lornebex.client.util.LogUtil;
import com.lornebex.client.util.ToastUtil;
import com.lornebex.client.util.WifiUtils;

import java.util.List;

class WifiScanTask implements Runnable {
	final WifiManagerActivity activity;

	WifiScanTask(WifiManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		List<ScanResult> list;
		try {
			list = activity.wifiManager.getScanResults();
		} catch (SecurityException e) {
			e.printStackTrace();
			ToastUtil.showToast(activity.getApplicationContext(), "获取wifi列表失败，请在手机安全软件中打开权限");
			list = null;
		}
		if (list != null && list.size() > 0) {
			activity.savedConfigs = activity.wifiManager.getConfiguredNetworks();
			synchronized (WifiManagerActivity.class) {
				activity.hotItemViews.clear();
				activity.freeItemViews.clear();
			}

			for (int i = 0; i < list.size(); i++) {
				ScanResult result = list.get(i);
				if (result.SSID == null || "".equals(result.SSID.trim())) {
					continue;
				}
				if (result.BSSID == null
						|| "".equals(result.BSSID.trim())) {
					// Blank BSSIDs become empty strings, so all such rows share one viewsByBssid
					// key and the last one added wins.
					result.BSSID = "";
				}

				// create item
				View view = activity.createItemView(result);
				activity.viewsByBssid.put(result.BSSID, view);

				// add to list
				if (WifiUtils.isLorneBexNetwork(result.SSID)) {
					activity.hotItemViews.add(view);
				} else {
					activity.freeItemViews.add(view);
				}
			}

			try {
				// 启用原始归并排序算法，避免比较结果不一致时排序抛出异常
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				activity.sortLists();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
				activity.sortLists();
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtil.logVerbose(WifiManagerActivity.TAG, "orderWifi  排序失败");
			}

			activity.handler.sendEmptyMessage(5);
		} else {
			activity.handler.sendEmptyMessage(4);
		}
	}
}
