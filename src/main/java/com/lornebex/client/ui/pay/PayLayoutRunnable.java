/*
 * Shows the help image over the scroll area. The pay layout is hidden first, then the image is
 * sized to the scroll view's width, and to its height plus 1.6 tab bar heights.
 */
package com.lornebex.client.ui.pay;

import android.view.View;
import android.view.ViewGroup;

import com.lornebex.client.TabMainActivity;

class PayLayoutRunnable implements Runnable {
	final PayActivity activity;

	PayLayoutRunnable(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// payLayoutHidden ends up true only when this call hid a visible layout, so callers can
		// tell whether it was showing.
		activity.payLayoutHidden = activity.payLayout.getVisibility() == View.VISIBLE;
		if (activity.payLayoutHidden) {
			activity.payLayout.setVisibility(View.GONE);
		}
		ViewGroup.LayoutParams lp = activity.helpImage.getLayoutParams();
		// E.g. scroll height 1000, tabBarHeight 2: 1000 + 3.2 truncates to 1003.
		lp.height = (int) (activity.scrollView.getHeight() + TabMainActivity.tabBarHeight * 1.6);
		lp.width = activity.scrollView.getWidth();
		activity.helpImage.setLayoutParams(lp);
		activity.helpImage.setVisibility(View.VISIBLE);
	}
}
