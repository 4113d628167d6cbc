/*
 * Handles message 2 by showing or hiding the floating pay layout, depending on where the in-page
 * pay block ends relative to the bottom of the scroll view's visible area.
 */
package com.lornebex.client.ui.pay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lornebex.client.config.AppState;

class PayScrollHandler extends Handler {
	final PayActivity activity;

	PayScrollHandler(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// distance is the block's bottom minus the viewport's bottom. For example, top 800 +
			// height 200 - scrollY 100 - height 700 = 200, so the block ends below the viewport
			// and the layout is shown.
			final int distance = activity.centerPayLayout.getTop() + activity.centerPayLayout.getHeight() - activity.scrollView.getScrollY() - activity.scrollView.getHeight();
			if (distance >= 0 && activity.payLayout != null && activity.payLayout.getVisibility() != View.VISIBLE && !AppState.isEditingInput) {
				activity.payLayout.setVisibility(View.VISIBLE);
			}
			// While input is being edited, the layout is hidden whatever the distance.
			if (distance < 0 && activity.payLayout != null && activity.payLayout.getVisibility() == View.VISIBLE || AppState.isEditingInput) {
				activity.payLayout.setVisibility(View.GONE);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
