/*
 * Receives the outcome of a login started by RequestManager.loginAndRetry. It either sends the
 * user to the login or registration screen, both of which clear the request queue, or clears the
 * login flag so RequestManager can resend the queued requests.
 */
package com.lornebex.client.net;

import com.lornebex.client.ui.login.LoginListener;
import com.lornebex.client.util.LogUtil;

/**
 * 登录回调
 */
class LoginCallback implements LoginListener {
    final String action;
    final RequestManager manager;

    LoginCallback(RequestManager manager, String action) {
        this.manager = manager;
        this.action = action;
    }

	@Override
	public void onSuccess() {
		LogUtil.logInfo(manager.TAG,
				"skipRegist() 跳转至登录" + action);
		// 跳转至注册
		RequestManager.logoutToRegist();
	}

	@Override
	public void onPasswordNeeded(String mobile) {
		RequestManager.logoutToLogin(mobile);
	}

	@Override
	public void onLoginSuccess() {
		LogUtil.logInfo(manager.TAG,
				"loginSucceed() 登录成功"+ action);
		RequestManager.resetLoginState();
		// resetLoginState must run first, because resendCachedRequests stops at the first item
		// while isLogining is true.
		manager.resendCachedRequests();
	}

	@Override
	public void onError(String msg) {
		LogUtil.logInfo(manager.TAG, "loginFail() 登录失败"+ action);
		// 清除正在登录的标志
		RequestManager.isLogining = false;
		// 重发所有缓存的请求
		manager.resendCachedRequests();
	}
}
