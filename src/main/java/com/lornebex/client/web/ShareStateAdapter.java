/*
 * Maps share-listener callbacks onto WebDisposeActivity.reportShareResult. Success sends 2, and
 * any error sends 0 whatever its code.
 */
package com.lornebex.client.web;

import com.lornebex.client.ui.share.WeChatShareListener;

class ShareStateAdapter implements WeChatShareListener {
    final WebDisposeActivity activity;

    ShareStateAdapter(WebDisposeActivity host) {
        activity = host;
    }

    @Override
    public void onSuccess() {
        activity.reportShareResult(2);
    }

    @Override
    public void onError(int errCode) {
        activity.reportShareResult(0);
    }
}
