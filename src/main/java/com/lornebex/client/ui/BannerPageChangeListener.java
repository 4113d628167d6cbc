/*
 * The pager calls onPageSelected with the new page index, which goes straight to updateDots. The
 * scroll callbacks are left empty.
 */
package com.lornebex.client.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the banner dots in step with the page shown.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

	final HomePageActivity activity;

	BannerPageChangeListener(HomePageActivity homeActivity) {
		activity = homeActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position counts from 0, as the pager numbers its pages.
		activity.updateDots(position);
	}
}
