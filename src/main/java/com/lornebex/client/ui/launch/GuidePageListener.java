/*
 * Keeps the guide's dot indicator in step with the pager. Selecting a page before the last
 * drawable updates and shows the dots, and the last page hides them; with 4 drawables, positions 0
 * to 2 show dots and position 3 hides them.
 */
package com.lornebex.client.ui.launch;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornebex.client.config.DrawableIds;

class GuidePageListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	GuidePageListener(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position < (DrawableIds.DRAWABLE_IDS.length - 1)) {
			activity.updateIndicator(position);
			activity.indicatorLayout.setVisibility(View.VISIBLE);
		} else {
			activity.indicatorLayout.setVisibility(View.GONE);
		}

	}

}
