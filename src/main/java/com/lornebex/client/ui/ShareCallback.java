/*
 * Passes a WeChat share outcome to the activity as a number: 0 for any error, whatever its code,
 * and 2 for success.
 */
package com.lornebex.client.ui;

import com.lornebex.client.ui.share.WeChatShareListener;

class ShareCallback implements WeChatShareListener {
	final HomePageActivityNew activity;

    ShareCallback(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code) {
        activity.reportShareResult(0);
    }

    @Override
    public void onSuccess() {
        activity.reportShareResult(2);
    }
}
