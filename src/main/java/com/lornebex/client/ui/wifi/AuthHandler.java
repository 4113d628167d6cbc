/*
 * Android handler that passes every received message straight to its owning authenticator's
 * message handling.
 */
package com.lornebex.client.ui.wifi;

import android.os.Handler;
import android.os.Message;

/** 
 * ClassName:AuthHandler <br/> 
 * 功能说明: 处理认证结果信息
 */
class AuthHandler extends Handler {
	final WifiAuthenticator owner;
	
	AuthHandler(WifiAuthenticator authenticator) {
		owner = authenticator;
	}
	
	@Override
	public void handleMessage(Message msg) {
		owner.handleAuthMessage(msg);
	}
}
