/*
 * Hides the overlay's content view when the animation it listens to ends; if the progress bar is
 * already hidden, it restores the bar through toggleLoadingBar(false).
 */
package com.lornebex.client.util;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	final LoadingOverlay overlay;

	AnimationEndListener(LoadingOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		overlay.contentView.setVisibility(View.GONE);
		if(overlay.progressBar!=null && overlay.progressBar.getVisibility()==View.GONE){
			overlay.toggleLoadingBar(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
