/*
 * Sends every touch through a SlideItemView.TouchRouter before the ListView handles it, so a row's
 * sideways drag is separated from the list's own scrolling.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose SlideItemView rows open and close with a sideways drag.
 */
public class ListViewCompat extends ListView {

	private final SlideItemView.TouchRouter slideRouter = new SlideItemView.TouchRouter();

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// route returns null when it keeps the event for itself. It can also return a different
		// event, which is recycled once the list has handled it.
		MotionEvent listEvent = slideRouter.route(this, ev);
		if (listEvent == null) {
			return true;
		}
		boolean handled = super.dispatchTouchEvent(listEvent);
		if (listEvent != ev) {
			listEvent.recycle();
		}
		return handled;
	}
}
