/*
 * Contract through which an authentication attempt reports success, failure or cancellation.
 */
package com.lornebex.client.ui.wifi;

/**
 * 定义认证成功、失败和取消的方法
 */
public interface AuthCallback {
    public void onAuthSuccess();

    public void onAuthFailure();

    public void onAuthCancel();
}
