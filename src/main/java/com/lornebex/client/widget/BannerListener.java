package com.lornebex.client.widget;

/**
 * Touches on a ChildViewPager banner: a short tap, and the finger going down and coming up.
 */
public interface BannerListener {
	void onSingleTap();

	void onPressDown();

	void onPressUp();
}
