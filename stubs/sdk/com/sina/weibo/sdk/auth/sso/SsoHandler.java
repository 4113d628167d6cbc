// Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): there is no Weibo sign-in here, so it answers cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	/** Answers onCancel on the main thread. */
	public void authorize(final WeiboAuthListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	/** No sign-in screen was started, so no result belongs here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
