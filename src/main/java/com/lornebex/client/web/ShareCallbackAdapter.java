/*
 * Bridges ShareTypePopup to ShareListener. It keeps the bean and share id that ProtocolDispatcher
 * built, and once the user picks a type it passes all three on. With a null listener the pick is
 * dropped.
 */
package com.lornebex.client.web;

import com.lornebex.client.bean.ShareBean;
import com.lornebex.client.ui.share.ShareTypeListener;

final class ShareCallbackAdapter implements ShareTypeListener {
    final ShareListener listener;
    final ShareBean shareBean;
    final String shareId;

    ShareCallbackAdapter(ShareListener listener, ShareBean shareBean, String shareId) {
        this.listener = listener;
        this.shareBean = shareBean;
        this.shareId = shareId;
    }

    @Override
    public void onShareTypePicked(String shareType) {
        if (listener != null) {
            listener.onShare(shareType, shareBean, shareId);
        }
    }
}
