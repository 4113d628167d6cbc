/*
 * Feeds a banner ImageView from Universal Image Loader callbacks. The bundled banner placeholder
 * is shown when loading starts and stays after a cancel or failure; only a completed load replaces
 * it with the downloaded bitmap.
 */
package com.lornebex.client.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lornebex.client.R;

class BannerImageLoadListener implements ImageLoadingListener {

	final HomePageActivity activity;
	final ImageView imageView;

	BannerImageLoadListener(HomePageActivity homeActivity, ImageView targetView) {
		activity = homeActivity;
		imageView = targetView;
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		imageView.setImageResource(R.drawable.banner);
	}

	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		// The loader's own view argument is ignored; the target is always the ImageView fixed at
		// construction.
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason reason) {
		imageView.setImageResource(R.drawable.banner);
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		imageView.setImageResource(R.drawable.banner);
	}
}
