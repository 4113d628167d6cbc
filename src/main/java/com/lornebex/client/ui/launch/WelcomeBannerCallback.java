/*
 * Receives the welcome banner once it is loaded and stores it on WifiSeekActivity. It posts a
 * BannerImageUpdater at the front of the activity's handler queue, so the image changes ahead of
 * other pending work.
 */
package com.lornebex.client.ui.launch;

import android.graphics.Bitmap;

import com.lornebex.client.util.ImageLoadListener;

class WelcomeBannerCallback implements ImageLoadListener{

    final WifiSeekActivity activity;

    WelcomeBannerCallback(WifiSeekActivity wifiSeekActivity) {
        this.activity = wifiSeekActivity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, String bmapName) {
        activity.welcomeBitmap = bitmap;
        activity.handler.postAtFrontOfQueue(new BannerImageUpdater(this));
    }

}
