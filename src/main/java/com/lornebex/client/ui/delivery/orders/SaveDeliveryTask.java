/*
 * Runnable that replaces the activity's stored couponRule record in the local FinalDb store.
 */
package com.lornebex.client.ui.delivery.orders;

import net.tsz.afinal.FinalDb;

class SaveDeliveryTask implements Runnable {

	final ConfirmDeliveryActivity activity;

	SaveDeliveryTask(ConfirmDeliveryActivity confirmDeliveryActivity) {
		activity = confirmDeliveryActivity;
	}

	@Override
	public void run() {
		FinalDb db = FinalDb.create(activity.getApplicationContext());
		// The record is deleted and then saved, so the stored copy is replaced rather than added
		// again.
		db.delete(activity.couponRule);
		db.save(activity.couponRule);
	}
}
