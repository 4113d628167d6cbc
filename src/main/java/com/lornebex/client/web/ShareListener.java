/*
 * Callback that ProtocolDispatcher invokes with the chosen share type, content and id.
 */
package com.lornebex.client.web;

import com.lornebex.client.bean.ShareBean;

public interface ShareListener {
    void onShare(String shareType, ShareBean shareBean, String shareId);
}
