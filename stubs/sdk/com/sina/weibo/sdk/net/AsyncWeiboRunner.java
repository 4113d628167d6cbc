// Stand-in for the Weibo SDK's AsyncWeiboRunner (com.sina.weibo.sdk.net): no Weibo service is called; every web share fails.
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

	/** Sends nothing; answers onWeiboException on the main thread. */
	public static void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onWeiboException(new WeiboException("share cancelled: no Weibo service on this device"));
				}
			}
		});
	}
}
