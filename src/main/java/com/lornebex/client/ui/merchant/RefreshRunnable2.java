/*
 * Runs the host's collectAssessments and prints any exception, so it does not propagate to
 * whatever runs this Runnable.
 */
package com.lornebex.client.ui.merchant;

class RefreshRunnable2 implements Runnable {
	final MerchantInfoFragment2 host;

	RefreshRunnable2(MerchantInfoFragment2 host) {
		this.host = host;
	}

	@Override
	public void run() {
		try {
			host.collectAssessments();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
