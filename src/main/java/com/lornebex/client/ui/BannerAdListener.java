/*
 * Handles touches on the home banner. A tap opens the current ad's target through ActionRouter and
 * may log an analytics event, while press and release pause and resume the automatic banner
 * scroller.
 */
package com.lornebex.client.ui;

import com.lornebex.client.bean.FourGenericity;
import com.lornebex.client.util.ActionRouter;
import com.lornebex.client.widget.BannerListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

class BannerAdListener implements BannerListener {

	final HomePageActivity activity;
	final List adList;

	BannerAdListener(HomePageActivity homeActivity, List ads) {
		activity = homeActivity;
		adList = ads;
	}

	@Override
	public void onSingleTap() {
		// The pager index can exceed the ad count, so it is wrapped by adList.size(): with 3 ads,
		// item 7 maps to ad 1. An empty adList makes the modulo throw.
		FourGenericity ad = (FourGenericity) activity.bannerItems.get(
				activity.bannerPager.getCurrentItem() % adList.size());
		ActionRouter.route(activity.context, (Integer) ad.one,
				(String) ad.three);
		// Event "2001" is sent only for ads with a non-empty id in field four, tagged with the
		// wrapped index and that id.
		if (ad.four != null && ((String) ad.four).length() > 0) {
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("index", activity.bannerPager.getCurrentItem() % adList.size()+"");
			map.put("iAdId", (String)ad.four);
			MobclickAgent.onEvent(activity, "2001",map);
		}
	}

	@Override
	public void onPressDown() {
		// Both press handlers skip the scroller when it has not been created.
		if (activity.bannerScroller != null)
			activity.bannerScroller.setRunning(false);
	}

	@Override
	public void onPressUp() {
		if (activity.bannerScroller != null)
			activity.bannerScroller.setRunning(true);
	}
}
