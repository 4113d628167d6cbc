/*
 * Rewrites the fragment's couponUseRule in a FinalDb database opened on its host activity: the
 * record is deleted first, then saved again.
 */
package com.lornebex.client.ui.pay;

import net.tsz.afinal.FinalDb;

class CouponDbSaveRunnable implements Runnable {
	final PayIndentBillFragment controller;

	CouponDbSaveRunnable(PayIndentBillFragment controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		FinalDb db = FinalDb.create(controller.hostActivity);
		db.delete(controller.couponUseRule);
		db.save(controller.couponUseRule);
	}
}
