/*
 * Holds one PullToRefreshSupport that gets every event reaching onTouchEvent and each
 * computeScroll call. When openSlide is on, each incoming event first passes through a
 * TouchRouter, so a row that claims a sideways drag gets the rest of that gesture and the list
 * gets only a cancel.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with a pull-down refresh header (position 0) and a load-more footer, both reported to
 * an OnRefreshListener. With setOpenSlide(true), a sideways drag on a SlideItemView row opens or
 * closes that row instead of reaching the list.
 */
public class XListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private final PullToRefreshSupport pull;
	private final SlideItemView.TouchRouter slideRouter = new SlideItemView.TouchRouter();
	private boolean openSlide;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pull = new PullToRefreshSupport(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		pull.setPullLoadEnable(enable);
	}

	public void setRefreshTime(String time) {
		pull.setRefreshTime(time);
	}

	public void stopRefresh() {
		pull.stopRefresh();
	}

	public void stopLoadMore() {
		pull.stopLoadMore();
	}

	public void setXRefreshListener(OnRefreshListener listener) {
		pull.listener = listener;
	}

	public OnRefreshListener getXRefreshListener() {
		return pull.listener;
	}

	public void setOpenSlide(boolean openSlide) {
		this.openSlide = openSlide;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!openSlide) {
			return super.dispatchTouchEvent(ev);
		}
		MotionEvent listEvent = slideRouter.route(this, ev);
		// A null means a row has taken the gesture, so the event is reported handled without
		// reaching the list.
		if (listEvent == null) {
			return true;
		}
		boolean handled = super.dispatchTouchEvent(listEvent);
		// Only a cancel event the router obtained is recycled here; ev belongs to the caller.
		if (listEvent != ev) {
			listEvent.recycle();
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The pull support sees the event before the list scrolls with it, and the list's own
		// result is returned.
		pull.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		pull.computeScroll();
		super.computeScroll();
	}
}
