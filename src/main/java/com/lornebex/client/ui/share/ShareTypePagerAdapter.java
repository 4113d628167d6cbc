/*
 * Exposes the popup's prebuilt page views to its ViewPager. instantiateItem adds the stored view
 * for a position and returns that same view as the page key, so isViewFromObject is an identity
 * test. destroyItem only detaches the view from popup.viewPager, so the same view can be added
 * again later.
 */
package com.lornebex.client.ui.share;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class ShareTypePagerAdapter extends PagerAdapter {
	final ShareTypePopup popup;

	ShareTypePagerAdapter(ShareTypePopup popup) {
		this.popup = popup;
	}

	@Override
	public void destroyItem(ViewGroup viewGroup, int position, Object object) {
		this.popup.viewPager.removeView((View) object);
	}

	@Override
	public int getCount() {
		return this.popup.pages.size();
	}

	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView(
		        this.popup.pages.get(position),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		return this.popup.pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
