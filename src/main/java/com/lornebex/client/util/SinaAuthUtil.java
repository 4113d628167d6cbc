package com.lornebex.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in a private preferences file between runs.
 */
public class SinaAuthUtil {
	private static final String PREF_NAME = "sina_weibo_token";

	public static void saveAccessToken(Activity activity, Oauth2AccessToken token) {
		activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime())
				.commit();
	}

	/** The stored token; an empty one (not a valid session) when none is stored. */
	public static Oauth2AccessToken readAccessToken(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(prefs.getString("uid", ""));
		token.setToken(prefs.getString("access_token", ""));
		token.setExpiresTime(prefs.getLong("expires_time", 0));
		return token;
	}
}
