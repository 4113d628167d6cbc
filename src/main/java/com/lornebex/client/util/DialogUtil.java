package com.lornebex.client.util;

import android.app.Activity;
import android.app.Dialog;

import com.lornebex.client.R;

public class DialogUtil {

	/** A dialog in the app's dialog theme showing the given layout; the caller shows it. */
	public static Dialog createDialog(Activity activity, int layoutId) {
		Dialog dialog = new Dialog(activity, R.style.myDialogTheme);
		dialog.setContentView(layoutId);
		return dialog;
	}
}
