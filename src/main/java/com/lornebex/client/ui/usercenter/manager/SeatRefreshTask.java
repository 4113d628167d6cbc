/*
 * Sends an empty 0x01 message to the activity's handler, so that case runs on the handler's
 * thread.
 */
package com.lornebex.client.ui.usercenter.manager;

class SeatRefreshTask implements Runnable {
	final MerIndentSeatOperationActivity activity;

	SeatRefreshTask(MerIndentSeatOperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0x01);
	}
}
