/*
 * Passes each scroll offset change to the one listener set through setOnScrollChangedListener,
 * after ScrollView has done its own handling. A later call to the setter replaces the earlier
 * listener.
 */
package com.lornebex.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll to an OnScrollChangedListener.
 */
public class CanListenScrollView extends ScrollView {

	private OnScrollChangedListener listener;

	public CanListenScrollView(Context context) {
		super(context);
	}

	public CanListenScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CanListenScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolling works as in a plain ScrollView. Passing null to the
		// setter stops the reports.
		if (listener != null) {
			listener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
