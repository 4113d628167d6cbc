/*
 * Puts a loaded bitmap into the owning ShareActivity's image view and enables sharing. A null
 * bitmap or missing image view leaves imageReady and the buttons unchanged.
 */
package com.lornebex.client.ui.share;

import android.graphics.Bitmap;
import android.view.View;

import com.lornebex.client.util.ImageLoadListener;

class ShareImageCallback implements ImageLoadListener{

	private ShareActivity owner;
	
	ShareImageCallback(ShareActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		if(bitmap==null||owner.imageView==null){
			return;
		}
		owner.imageView.setImageBitmap(bitmap);
		owner.imageView.setVisibility(View.VISIBLE);
		owner.imageReady = true;
		owner.setShareButtonEnabled(true);
	}
}
