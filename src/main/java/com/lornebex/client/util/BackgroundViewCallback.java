/*
 * Listener that sets a loaded bitmap as a view's background; a null bitmap or a view that cannot
 * be found leaves the background unchanged.
 */
package com.lornebex.client.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

final class BackgroundViewCallback implements ImageLoadListener {
	final View container;
	final View targetView;

	BackgroundViewCallback(View container, View targetView) {
		this.container = container;
		this.targetView = targetView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBitmapLoaded(Bitmap imgBitmap, String imgUrl) {
		// With a container, the view is looked up by its URL tag, so a recycled view now tagged
		// with another URL is skipped.
		View view = container == null ? targetView : container.findViewWithTag(imgUrl);
		if(view!=null && imgBitmap != null){
			view.setBackgroundDrawable(new BitmapDrawable(imgBitmap));
		}
		
	}

}
