/*
 * Runs on the Handler's looper thread and forwards to the listener the bitmap and the imgUrl entry
 * that ImageLoadTask packed into the message.
 */
package com.lornebex.client.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageHandlerCallback implements Handler.Callback {
	final ImageLoadListener listener;

	ImageHandlerCallback(ImageLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String url = msg.getData().getString("imgUrl");
		if (listener != null) {
			listener.onBitmapLoaded((Bitmap) msg.obj, url);
		}

		return true;
	}

}
