/*
 * Serves a fixed list of prebuilt page views to a ViewPager and maps each pager position onto the
 * list with position modulo size. In loop mode with more than one view it reports
 * Integer.MAX_VALUE pages, so the pager can scroll on through repeats. Otherwise the count is the
 * list size, and it is 0 while no list is set.
 */
package com.lornebex.client.ui.launch;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 描述：引导页面适配器
 * 
 */
public class GuidePagerAdapter extends PagerAdapter {

	private List<View> views;

	private boolean loop = true;

	public GuidePagerAdapter() {
		super();
	}

	public GuidePagerAdapter(List<View> data) {
		this.views = data;
	}

	public void setViews(List<View> data) {
		views = data;
	}
	
	public void setLoop(boolean loop) {
        this.loop = loop;
    }

	/**
	 * Removes the view in the position's list slot; with 3 views, position 7 removes views.get(1).
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
	    ((ViewPager) container).removeView(views.get(position % views.size()));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
	    if(views == null){
	        return 0;
	    }
		if (loop) {
		    return views.size() > 1 ? Integer.MAX_VALUE: views.size();
		}
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View view, int position) {

		final int pos = position % views.size();
		// Android will not add a view that still has a parent, and a reused list view may still be
		// attached from another position, so it is detached first.
		if(views.get(pos).getParent() != null){//该页卡页面已经存在在内存中
			((ViewGroup)views.get(pos).getParent()).removeView(views.get(pos));//移除
		}
		
		((ViewPager) view).addView(views.get(pos));
		
		return views.get(pos);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
