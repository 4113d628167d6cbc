package com.lornebex.client.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * SwipeRefreshLayout whose pull to refresh starts only from a touch inside the limited rect, in
 * this layout's coordinates. An empty rect limits nothing.
 */
public class LimitedSwipeRefreshLayout extends SwipeRefreshLayout {

	private final Rect limitedRect = new Rect();
	private boolean outside;

	public LimitedSwipeRefreshLayout(Context context) {
		super(context);
	}

	public LimitedSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLimitedRect(Rect rect) {
		limitedRect.set(rect);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			outside = !limitedRect.isEmpty() && !limitedRect.contains((int) ev.getX(), (int) ev.getY());
		}
		return !outside && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !outside && super.onTouchEvent(ev);
	}
}
