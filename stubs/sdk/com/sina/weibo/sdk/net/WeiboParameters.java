// Stand-in for the Weibo SDK's WeiboParameters (com.sina.weibo.sdk.net): the fields of a Weibo web call.
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void put(String key, Bitmap bitmap) {
		values.put(key, bitmap);
	}
}
