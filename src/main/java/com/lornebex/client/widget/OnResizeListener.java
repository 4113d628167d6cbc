package com.lornebex.client.widget;

/**
 * Told when a ResizeLayout changes size, as when the soft keyboard shows or hides.
 */
public interface OnResizeListener {
	void onResize(int w, int h, int oldw, int oldh);
}
