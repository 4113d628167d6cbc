/*
 * Holds one request that was held back during a login so it can be replayed afterwards. The GET
 * constructor fills url and the POST constructor fills params, and
 * RequestManager.resendCachedRequests reads type to know which one to use.
 */
package com.lornebex.client.net;

import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请求缓存对象
 */
public class CacheRequestData {
	/**
	 * 方法名
	 */
	public String methodName;

	/**
	 * 用于调用方回调
	 */
	public Handler handler;

	/**
	 * 请求的参数
	 */
	public List<NameValuePair> params;

	/**
	 * 请求的url
	 */
	public String url;

	/**
	 * Set only by the constructors, so it always matches the field that was filled; the other of
	 * url or params stays null.
	 */
	public int type;
	public static final int TYPE_GET = 0;
	public static final int TYPE_POST = 1;

	public CacheRequestData(String methodName, Handler handler, String url) {
		this.type = TYPE_GET;
		this.methodName = methodName;
		this.handler = handler;
		this.url = url;
	}

	public CacheRequestData(String methodName, Handler handler,
			List<NameValuePair> params) {
		this.type = TYPE_POST;
		this.methodName = methodName;
		this.handler = handler;
		this.params = params;
	}

	@Override
	public String toString() {
		return "CacheRequestData [type=" + type + ", methodName=" + methodName
				+ ", handler=" + handler + ", params=" + params + ", url="
				+ url + "]";
	}

}
