/*
 * The pager's current item is mapped to a banner by taking it modulo the list size, so the pager
 * can count past the number of banners. Each tapped banner's type and key go to ActionRouter, and
 * the press and release toggle the shared AutoScroller.
 */
package com.lornebex.client.ui.pay;

import java.util.List;

import com.lornebex.client.ui.launch.AutoScroller;
import com.lornebex.client.util.ActionRouter;
import com.lornebex.client.widget.BannerListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner listener: a tap routes to the current banner's target, a press stops auto scrolling and
 * the release restarts it.
 */
class PayTaskCallback implements BannerListener {
	final PayActivity activity;
	final JSONArray array;
	final List list;
	final AutoScroller callback;

	PayTaskCallback(PayActivity activity, JSONArray array, List list, AutoScroller callback) {
		this.activity = activity;
		this.array = array;
		this.list = list;
		this.callback = callback;
	}

	@Override
	public void onSingleTap() {
		try {
			// For example, with 3 banners and current item 7, 7 % 3 = 1 picks the second banner
			// object in the array.
			final JSONObject bannerInfo = array.getJSONObject(activity.adviceViewPager.getCurrentItem() % list.size());
			ActionRouter.route(activity.context, bannerInfo.getInt("type"), bannerInfo.getString("key"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPressDown() {
		callback.setRunning(false);
	}

	@Override
	public void onPressUp() {
		callback.setRunning(true);
	}
}
