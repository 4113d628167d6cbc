package com.lornebex.client.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lornebex.client.widget.AlertDialogBuilder;

/**
 * Actions behind the app's confirm dialogs.
 */
public class ClientUtils {

	/** Closes the confirm dialog and calls the number. */
	public static void callPhone(Activity activity, String phone, AlertDialogBuilder dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}
}
