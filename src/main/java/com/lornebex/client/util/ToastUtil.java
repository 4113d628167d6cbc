/*
 * Every overload funnels into show(Context, String, boolean), which does nothing for a null
 * context.
 */
package com.lornebex.client.util;

import android.content.Context;
import android.widget.Toast;

import com.lornebex.client.R;

/**
 * Toasts on the given context, short unless asked otherwise.
 */
public class ToastUtil {

	public static void show(Context context, String text, boolean longDuration) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text) {
		show(context, text, false);
	}

	public static void show(Context context, int resId) {
		if (context != null) {
			// The null check has to come before getString, which would fail on a null context.
			show(context, context.getString(resId), false);
		}
	}

	/** The general data error. */
	public static void show(Context context) {
		// Routes through the resource overload, so a null context is ignored here too.
		show(context, R.string.data_error);
	}

	/**
	 * The showToast overloads are aliases that always use the short duration.
	 */
	public static void showToast(Context context, String text) {
		show(context, text, false);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}
}
