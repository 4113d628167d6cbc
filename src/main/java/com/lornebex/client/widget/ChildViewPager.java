/*
 * A ViewPager that takes every touch from its children and stops ancestors from intercepting its
 * gestures. It reports press down, press up and small-movement taps to a BannerListener.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
	BannerListener listener;

	private Rect rect = new Rect();
	PointF downPoint = new PointF();
	PointF touchPoint = new PointF();

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onSingleTap() {
		if (listener != null)
			listener.onSingleTap();
	}

	public Rect getRect() {
		return rect;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends every gesture to this pager's onTouchEvent, so child pages get no
		// touches.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		rect.set(getLeft(), getTop(), getLeft() + w, getTop() + h);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		touchPoint.x = ev.getX();
		touchPoint.y = ev.getY();

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (listener != null)
				listener.onPressDown();
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
			// This is repeated on down and each move so enclosing scrollers leave the drag to the
			// pager.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (listener != null)
				listener.onPressUp();
			float xDiff = downPoint.x - touchPoint.x;
			float yDiff = downPoint.y - touchPoint.y;
			// An up within 10 px of the down point on both axes is a tap, e.g. down (100,50) and
			// up (106,45). The up is then consumed without reaching ViewPager.
			if (Math.abs(xDiff) <= 10 && Math.abs(yDiff) <= 10) {
				onSingleTap();
				return result;
			}
		}
		result = super.onTouchEvent(ev);
		return result;
	}

	public void setOnSingleTouchListener(BannerListener listener) {
		this.listener = listener;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}
}
