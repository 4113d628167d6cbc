/*
 * Feeds the host activity's fragments list to a ViewPager. It reads the list's size and entries on
 * each call, so the list must be filled before the pager asks for pages.
 */
package com.lornebex.client.ui.usercenter.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class IndentPagerAdapter extends FragmentPagerAdapter {
	final MerIndentManageFragmentActivity activity;

	public IndentPagerAdapter(MerIndentManageFragmentActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

}
