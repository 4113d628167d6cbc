/*
 * Reports a share dialog's outcome to WebDisposeActivity.reportShareResult, passing 2 on success
 * and 0 on failure.
 */
package com.lornebex.client.web;

import com.lornebex.client.ui.share.ShareResultListener;

class ShareDialogAdapter implements ShareResultListener {
    final WebDisposeActivity activity;

    ShareDialogAdapter(WebDisposeActivity host) {
        activity = host;
    }

    @Override
    public void onSuccess() {
        activity.reportShareResult(2);
    }

    @Override
    public void onFailure() {
        activity.reportShareResult(0);
    }
}
