package com.lornebex.client.widget;

import android.view.View;

/**
 * Told when a SlideItemView row starts a drag (1) and when it settles open (2) or closed (0).
 */
public interface OnSlideListener {
	void onSlide(View view, int status);
}
