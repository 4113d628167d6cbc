/*
 * Orders WiFi list rows by the ViewHolder tag on each view. Null views and null SSIDs sort last,
 * then the currently connected row comes first. Next come SSIDs that WifiUtils.findSecurityIndex
 * places in its list, ordered by that index, ahead of unlisted ones. Listed rows with equal index
 * are ordered by BSSID ignoring case with null BSSIDs last, and unlisted rows are ordered by SSID
 * ignoring case.
 */
package com.lornebex.client.ui.wifi;

import android.view.View;

import com.lornebex.client.util.WifiUtils;

import java.util.Comparator;

class WifiItemComparator implements Comparator {
	final WifiManagerActivity activity;

	WifiItemComparator(WifiManagerActivity activity) {
		this.activity = activity;
	}


	public int compareViews(View view1, View view2) {
		if (view1 == null) {
			return view2 == null ? 0 : 1;
		}
		if (view2 == null) {
			return -1;
		}
		// Each non-null view must carry a non-null ViewHolder tag; otherwise the cast or the field
		// reads below throw.
		ViewHolder holder1 = (ViewHolder) view1.getTag();
		ViewHolder holder2 = (ViewHolder) view2.getTag();
		String ssid1 = holder1.ssid;
		String ssid2 = holder2.ssid;
		String bssid1 = holder1.bssid;
		String bssid2 = holder2.bssid;

		if (ssid1 == null) {
			return ssid2 == null ? 0 : 1;
		}
		if (ssid2 == null) {
			return -1;
		}
		boolean connected1 = WifiUtils.isConnectedTo(activity, ssid1, bssid1);
		boolean connected2 = WifiUtils.isConnectedTo(activity, ssid2, bssid2);
		if (connected1 != connected2) {
			return connected1 ? -1 : 1;
		}
		int index1 = WifiUtils.findSecurityIndex(ssid1);
		int index2 = WifiUtils.findSecurityIndex(ssid2);

		boolean listed1 = index1 > -1;
		boolean listed2 = index2 > -1;
		if (listed1 & listed2) {
			if (index1 < index2) {
				return -1;
			}
			if (index1 > index2) {
				return 1;
			}
			if (bssid1 == null && bssid2 == null) {
				return 0;
			}
			if (bssid1 != null) {
				if (bssid2 == null) {
					return -1;
				}
				return bssid1.compareToIgnoreCase(bssid2);
			} else {
				return 1;
			}
		} else if (listed1) {
			return -1;
		} else if (listed2) {
			return 1;
		} else {
			return ssid1.compareToIgnoreCase(ssid2);
		}
	}


	@Override
	public int compare(Object lhs, Object rhs) {
		return compareViews((View)lhs, (View)rhs);
	}
}
