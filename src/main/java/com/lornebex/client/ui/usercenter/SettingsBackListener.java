/*
 * Sends a tap on the settings screen's title-bar left button to the activity's back handling.
 */
package com.lornebex.client.ui.usercenter;

import android.view.View;

class SettingsBackListener implements View.OnClickListener {
	final SettingsActivity activity;

	SettingsBackListener(SettingsActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
