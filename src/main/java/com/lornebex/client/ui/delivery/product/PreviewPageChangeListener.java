package com.lornebex.client.ui.delivery.product;

import android.support.v4.view.ViewPager;

/**
 * Keeps previewPosition on the page shown and the previous/next arrows in step with it.
 */
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
	final MerProductListActivity activity;

	PreviewPageChangeListener(MerProductListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.previewPosition = position;
		activity.updatePreviewArrows();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
