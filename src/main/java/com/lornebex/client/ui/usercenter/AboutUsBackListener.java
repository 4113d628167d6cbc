/*
 * Forwards a tap on the about screen's title-bar left button to the activity's back handling, so
 * it acts like the system back key.
 */
package com.lornebex.client.ui.usercenter;

import android.view.View;

class AboutUsBackListener implements View.OnClickListener {
	final AboutUsIntroductionActivity activity;

	AboutUsBackListener(AboutUsIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
