/*
 * Handles the result of one asynchronous image load for a single PhotoImageView page in the image
 * pager. Whether the load completes, fails or is cancelled, it scales a bitmap to the pager's
 * current width and height and sets it on the photo view. A failure, a cancellation or a completed
 * load with a null bitmap all use the default_pic_136 drawable instead. Each callback first calls
 * the superclass handler and then System.gc() before scaling.
 */
package com.lornebex.client.ui.merchant;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lornebex.client.R;
import com.lornebex.client.util.ImageUtil;
import com.lornebex.client.widget.photoview.PhotoImageView;

class ImageLoadFallbackListener extends SimpleImageLoadingListener {
    /**
     * Gives access to the activity, for its resources and for the pager whose size the bitmap is
     * scaled to.
     */
    final ImagePagerAdapter pagerAdapter;
    /**
     * Receives the result directly; the callbacks' own view argument is not used.
     */
    final PhotoImageView photoView;

    ImageLoadFallbackListener(ImagePagerAdapter pagerAdapter, PhotoImageView photoView) {
        this.pagerAdapter = pagerAdapter;
        this.photoView = photoView;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
        System.gc();

        // Scales the default drawable's bitmap to the pager's width and height as they are at the
        // moment this callback runs.
        Bitmap bitmap = ImageUtil.scaleBitmap(
                ((BitmapDrawable) pagerAdapter.activity.getResources().getDrawable(R.drawable.default_pic_136))
                        .getBitmap(), pagerAdapter.activity.pager.getWidth(), pagerAdapter.activity.pager
                        .getHeight());

        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);

        System.gc();

        // A completion that delivers no bitmap falls back to the default drawable, so scaleBitmap
        // always receives a bitmap.
        if (loadedImage == null) {
            // The cast requires default_pic_136 to resolve to a BitmapDrawable; any other drawable
            // type would throw ClassCastException.
            loadedImage = ((BitmapDrawable) pagerAdapter.activity.getResources().getDrawable(
                    R.drawable.default_pic_136)).getBitmap();
        }
        Bitmap bitmap = ImageUtil.scaleBitmap(loadedImage, pagerAdapter.activity.pager.getWidth(),
                pagerAdapter.activity.pager.getHeight());

        photoView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);

        System.gc();

        Bitmap bitmap = ImageUtil.scaleBitmap(
                ((BitmapDrawable) pagerAdapter.activity.getResources().getDrawable(R.drawable.default_pic_136))
                        .getBitmap(), pagerAdapter.activity.pager.getWidth(), pagerAdapter.activity.pager
                        .getHeight());

        photoView.setImageBitmap(bitmap);
    }
}
