/*
 * Comparator over WiFi list row views that casts each element to View and delegates to
 * compareByName.
 */
package com.lornebex.client.ui.wifi;

import android.view.View;

import com.lornebex.client.util.WifiUtils;

import java.util.Comparator;

class WifiItemNameComparator implements Comparator {
	final WifiManagerActivity activity;

	WifiItemNameComparator(WifiManagerActivity activity) {
		this.activity = activity;
	}


	/**
	 * Connected network first, then SSID ignoring case. Null SSIDs sort last, and
	 * both views must carry a ViewHolder tag.
	 */
	public int compareByName(View view1, View view2) {
		ViewHolder holder1 = (ViewHolder) view1.getTag();
		ViewHolder holder2 = (ViewHolder) view2.getTag();
		String ssid1 = holder1.ssid;
		String ssid2 = holder2.ssid;
		String bssid1 = holder1.bssid;
		String bssid2 = holder2.bssid;
		if (ssid1 == null || ssid2 == null) {
			// For example, null against Cafe returns 1, so the null row goes after it; two nulls
			// compare equal.
			return ssid1 == ssid2 ? 0 : (ssid1 == null ? 1 : -1);
		}
		boolean connected1 = WifiUtils.isConnectedTo(activity, ssid1, bssid1);
		boolean connected2 = WifiUtils.isConnectedTo(activity, ssid2, bssid2);
		if (connected1 != connected2) {
			return connected1 ? -1 : 1;
		}
		// Ties between two connected or two unconnected rows fall to the name; for example, alpha
		// sorts before Beta because case is ignored.
		return ssid1.compareToIgnoreCase(ssid2);
	}


	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((View)lhs, (View)rhs);
	}
}
