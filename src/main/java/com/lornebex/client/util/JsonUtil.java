/*
 * Parses JSON through one shared Gson instance; the Type overload serves generic targets such as
 * lists.
 */
package com.lornebex.client.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
	
	private static Gson gson = new Gson();
		
	public static <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
	
	public static <T> T fromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}

}
