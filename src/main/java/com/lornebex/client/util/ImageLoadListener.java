/*
 * Receives a loaded bitmap, possibly null, with its requested URL.
 */
package com.lornebex.client.util;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	public void onBitmapLoaded(Bitmap imgBitmap, String imgUrl);
}
