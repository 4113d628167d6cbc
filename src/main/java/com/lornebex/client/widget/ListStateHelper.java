/*
 * Builds a title row and a ViewPager in code from the tabs given to newInstance, which also clears
 * the shared hasData flag. A tap on a title moves the pager through the index stored in its tag,
 * and each page change recolours the titles. onCreateView records the helper in the static shown
 * field so that the static sayEmpty can reach an activity. onDestroyView clears that field again.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornebex.client.R;

/**
 * A row of tab titles over a ViewPager that pages between the tabs' fragments (child fragments).
 * hasData is shared by the lists of the tabs: it starts false for each new tab screen, and a list
 * that finds rows sets it; sayEmpty tells the user that the screen has nothing to show.
 */
public class ListStateHelper extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	public static boolean hasData;
	/**
	 * Helper whose view was created last. sayEmpty uses it to find an activity for its toast.
	 */
	private static ListStateHelper shown;

	private TabItem[] tabs = new TabItem[0];
	private TextView[] titleViews;
	private ViewPager pager;

	public static ListStateHelper newInstance(TabItem... tabs) {
		ListStateHelper helper = new ListStateHelper();
		helper.tabs = tabs;
		hasData = false;
		return helper;
	}

	public static void sayEmpty() {
		if (shown != null && shown.getActivity() != null) {
			Toast.makeText(shown.getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		// 44dp in pixels; at density 2 this is 88px.
		int height = (int) (44 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout titleRow = new LinearLayout(context);
		titleRow.setBackgroundColor(getResources().getColor(R.color.white));
		titleViews = new TextView[tabs.length];
		for (int i = 0; i < tabs.length; i++) {
			TextView title = new TextView(context);
			title.setText(tabs[i].title);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(15);
			title.setTag(i);
			title.setOnClickListener(this);
			// Zero width with weight 1 gives every title an equal share of the row.
			titleRow.addView(title, new LinearLayout.LayoutParams(0, height, 1));
			titleViews[i] = title;
		}
		root.addView(titleRow);
		pager = new ViewPager(context);
		// FragmentPagerAdapter needs the pager to have an id to attach and name its child
		// fragments.
		pager.setId(View.generateViewId());
		pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), tabs));
		pager.setOnPageChangeListener(this);
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// A new pager starts on page 0, and this colours the titles to match before any page
		// change.
		onPageSelected(0);
		shown = this;
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the helper that set shown clears it, so a newer helper is left in place.
		if (shown == this) {
			shown = null;
		}
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < titleViews.length; i++) {
			titleViews[i].setTextColor(getResources().getColor(i == position ? R.color.tab_select : R.color.gray));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private static class TabPagerAdapter extends FragmentPagerAdapter {
		private final TabItem[] tabs;

		TabPagerAdapter(FragmentManager manager, TabItem[] tabs) {
			super(manager);
			this.tabs = tabs;
		}

		@Override
		public Fragment getItem(int position) {
			// Hands out the fragment instance stored in the TabItem, not a new one.
			return tabs[position].fragment;
		}

		@Override
		public int getCount() {
			return tabs.length;
		}
	}
}
