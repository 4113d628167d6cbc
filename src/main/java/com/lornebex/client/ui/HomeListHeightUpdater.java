package com.lornebex.client.ui;

import android.widget.LinearLayout;

/**
 * A null list gives height 0; the width is MATCH_PARENT. For example, 4 items at bannerHeight 120
 * give 480.
 */
class HomeListHeightUpdater implements Runnable {

	final HomePageActivity activity;

	HomeListHeightUpdater(HomePageActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void run() {
		// List height = item height * item count, so it expands fully inside the page
		activity.merchantList
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						activity.takeoutItems == null ? 0
								: activity.bannerHeight
										* activity.takeoutItems.size()));
	}

}
