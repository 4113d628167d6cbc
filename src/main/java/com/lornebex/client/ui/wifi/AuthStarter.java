/*
 * Background task that checks the router and then either asks for the gateway key or reports a
 * failed authentication.
 */
package com.lornebex.client.ui.wifi;

import android.content.Intent;

/** 
 * ClassName:AuthStarter <br/> 
 * 功能说明: 启动认证
 */
class AuthStarter implements Runnable{
	final WifiAuthenticator owner;
	
	AuthStarter(WifiAuthenticator authenticator) {
		owner = authenticator;
	}
	
	@Override
	public void run() {
		// 校验路由器
		if (RouterDetector.detectCompanyRouter(owner.context) == 1) {
			owner.requestGatewayKey();
		} else {
			WifiAuthenticator.authInProgress = false;
			// The status is set to 2 and the change broadcast is sent only when a listener exists.
			// A null listener just clears the flag.
			if (owner.listener !=null) {
				owner.listener.onAuthFailure();
				WifiAuthState.state = 2;
				owner.context.sendBroadcast(new Intent("com.lornebex.client.broadcasts.WifiAuthChange").putExtra("status", 2));
			}
		}
	}
}
