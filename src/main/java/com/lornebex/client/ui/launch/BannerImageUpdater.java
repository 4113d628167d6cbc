/*
 * Posted by WelcomeBannerCallback to the activity's handler; it shows the bitmap stored in
 * welcomeBitmap, and skips this while seekImage has not yet been looked up.
 */
package com.lornebex.client.ui.launch;

class BannerImageUpdater implements Runnable{

    final WelcomeBannerCallback callback;

    BannerImageUpdater(WelcomeBannerCallback welcomeBannerCallback) {
        this.callback = welcomeBannerCallback;
    }

    @Override
    public void run() {
        if (callback.activity.seekImage != null) {
            callback.activity.seekImage
                    .setImageBitmap(callback.activity.welcomeBitmap);
        }
    }

}
