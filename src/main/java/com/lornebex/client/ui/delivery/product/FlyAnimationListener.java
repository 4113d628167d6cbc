/*
 * Tracks the fly-to-cart animation through the adapter's popup state. animating is true while the
 * animation runs, and the add listeners ignore taps then. When the animation ends, the flying
 * image is removed from its parent container and the flag is cleared.
 */
package com.lornebex.client.ui.delivery.product;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

class FlyAnimationListener implements Animation.AnimationListener {
	final ImageView image;
	final TakeoutItemAdapter adapter;
	
	FlyAnimationListener(TakeoutItemAdapter adapter, ImageView image) {
		this.adapter = adapter;
		this.image = image;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		adapter.popupWindow.animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		ViewGroup container = (ViewGroup) image.getParent();
		container.removeView(image);

		adapter.popupWindow.animating = false;
	}
}
