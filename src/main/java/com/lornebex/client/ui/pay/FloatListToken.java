/*
 * Gson type token that captures ArrayList<Float>, so a JSON array of numbers parses into that
 * list.
 */
package com.lornebex.client.ui.pay;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class FloatListToken extends TypeToken<ArrayList<Float>> {
	final PayActivity activity;

	FloatListToken(PayActivity activity) {
		this.activity = activity;
	}
}
