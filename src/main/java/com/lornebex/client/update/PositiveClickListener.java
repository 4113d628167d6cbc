/*
 * Handles the accept button. When updateType is above 0, it opens downloadUrl with an ACTION_VIEW
 * intent so another app fetches it. When updateType is 0, which is also the value when av_dtype is
 * missing, it posts MSG_START_DOWNLOAD to start the in-app download.
 */
package com.lornebex.client.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class PositiveClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker checker;

	PositiveClickListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (checker.updateType > 0) {
			Uri uri = Uri.parse(checker.downloadUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			checker.context.startActivity(it);
		} else {
			checker.mainHandler.sendMessage(checker.mainHandler.obtainMessage(UpdateChecker.MSG_START_DOWNLOAD, checker.downloadUrl));
		}
	}
}
