/*
 * Handles the update dialog's decline button. It reports MSG_FORCE_UPDATE to the caller when the
 * server marked the update mandatory, otherwise MSG_SKIP_UPDATE, then closes the dialog.
 */
package com.lornebex.client.update;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

	final UpdateChecker checker;

	NegativeClickListener(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (checker.forceUpdate) {
			checker.notifyForceUpdate();
		} else {
			checker.notifySkipUpdate();
		}
		dialog.dismiss();
	}
}
