/*
 * Positive-button handler for SeatQueryHandler's alerts; it only closes the dialog.
 */
package com.lornebex.client.ui.indent;

import android.content.DialogInterface;

class SeatAlertOkListener implements DialogInterface.OnClickListener {
	final SeatQueryHandler owner;

	SeatAlertOkListener(SeatQueryHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
