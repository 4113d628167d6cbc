/*
 * A DismissCallback whose onDismissed is empty, so dismissals reported to it cause no action.
 */
package com.lornebex.client.ui.indent;

class ReserveDismissListener implements DismissCallback {
	final ReserveActivity activity;

	ReserveDismissListener(ReserveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed() {
	}
}
