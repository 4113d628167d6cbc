/*
 * Listener that puts a loaded bitmap into an ImageView: either the fixed one, or the container's
 * descendant tagged with the URL. A null bitmap is ignored.
 */
package com.lornebex.client.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ImageViewCallback implements ImageLoadListener {
	final View container;
	final ImageView imageView;

	ImageViewCallback(View container, ImageView imageView) {
		this.container = container;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap imgBitmap, String imgUrl) {		
		// The tagged view must be an ImageView or the cast fails.
		ImageView imgV = container == null ? imageView : (ImageView)container.findViewWithTag(imgUrl);
		if(imgV!=null && imgBitmap != null){
			imgV.setImageBitmap(imgBitmap);
		}		
	}



}
