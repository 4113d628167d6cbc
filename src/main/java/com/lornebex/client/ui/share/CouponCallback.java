/*
 * Receives the order number after a successful share, and the confirm tap.
 */
package com.lornebex.client.ui.share;

public interface CouponCallback {

    public void onShared(String orderNum);

    public void onConfirm();
}
