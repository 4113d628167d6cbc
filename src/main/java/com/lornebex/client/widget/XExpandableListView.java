/*
 * Puts a PullToRefreshSupport on this ExpandableListView and forwards the public pull controls,
 * touch events and computeScroll to it. The listener given to setXRefreshListener goes into the
 * support's shared listener field.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * ExpandableListView with the same pull-down refresh header and load-more footer as XListView.
 */
public class XExpandableListView extends ExpandableListView {

	private final PullToRefreshSupport pull;

	public XExpandableListView(Context context) {
		this(context, null);
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.expandableListViewStyle);
	}

	public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Created after the list itself exists, since the support adds its header and footer to
		// the list at once.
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

	public void setXRefreshListener(ExpandableRefreshListener listener) {
		pull.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The support sees each event first and the list still scrolls with it; the support's
		// handling does not change the returned result.
		pull.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		pull.computeScroll();
		super.computeScroll();
	}
}
