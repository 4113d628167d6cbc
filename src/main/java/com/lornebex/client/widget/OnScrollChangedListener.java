package com.lornebex.client.widget;

import android.widget.ScrollView;

/**
 * Told each time a CanListenScrollView scrolls: new and old horizontal and vertical offsets.
 */
public interface OnScrollChangedListener {
	void onScrollChanged(ScrollView view, int l, int t, int oldl, int oldt);
}
