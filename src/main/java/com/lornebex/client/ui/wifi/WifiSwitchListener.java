/*
 * Reacts to the WiFi switch. Turning it on shows the progress bar and list, empties both row
 * layouts and posts a single message 3. Turning it off hides the list and progress bar, empties
 * the layouts and the view lists, and drops any pending message 3.
 */
package com.lornebex.client.ui.wifi;

import android.view.View;
import android.widget.CompoundButton;

class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final WifiManagerActivity activity;

	WifiSwitchListener(WifiManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.wifiScrollView.setVisibility(View.VISIBLE);
			activity.freeWifiLayout.setVisibility(View.GONE);
			activity.seekHotLayout.removeAllViews();
			activity.freeHotLayout.removeAllViews();
			// Removing message 3 before sending it keeps at most one in the queue.
			activity.handler.removeMessages(3);
			activity.handler.sendEmptyMessage(3);
		} else {
			activity.wifiScrollView.setVisibility(View.GONE);
			activity.freeWifiLayout.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
			if (activity.seekHotLayout != null) {
				activity.seekHotLayout.removeAllViews();
			}
			if (activity.freeHotLayout != null) {
				activity.freeHotLayout.removeAllViews();
			}
			if (activity.hotItemViews != null) {
				activity.hotItemViews.clear();
			}
			if (activity.freeItemViews != null) {
				activity.freeItemViews.clear();
			}
			activity.handler.removeMessages(3);
		}
	}
}
