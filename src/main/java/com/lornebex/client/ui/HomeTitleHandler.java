/*
 * Handler callback that prepares the title bar's city label. Message 3 shows the label as a single
 * vertically centred line and fills it from AppState.defaultItem; every other message is ignored.
 */
package com.lornebex.client.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lornebex.client.R;
import com.lornebex.client.config.AppState;

class HomeTitleHandler implements Handler.Callback {

	final HomePageActivity activity;

	HomeTitleHandler(HomePageActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 3:
			activity.cityText.setVisibility(View.VISIBLE);
			activity.cityText.setSingleLine();
			activity.cityText.setCompoundDrawablePadding(5);
			activity.cityText.setGravity(Gravity.CENTER_VERTICAL);
			if (AppState.defaultItem != null && !TextUtils.isEmpty(AppState.defaultItem.getName())) {
				// The localized "city" string is removed from the name. A null or empty default
				// leaves the current text.
				activity.cityText.setText(AppState.defaultItem.getName().replace(activity.getString(R.string.city), ""));
			}
			break;
		}
		// Returning true marks every message as handled, so the Handler's own handleMessage never
		// runs for them.
		return true;
	}
}
