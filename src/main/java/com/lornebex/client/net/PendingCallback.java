/*
 * Turns the overlay's reload action into the owning handler's notifyPending, offering pending
 * methods for retry.
 */
package com.lornebex.client.net;

import com.lornebex.client.util.OnReloadListener;

class PendingCallback implements OnReloadListener {
	final NetworkRequestHandler owner;

	PendingCallback(NetworkRequestHandler handler) {
		owner = handler;
	}
	
	@Override
	public void onReload() {
		owner.notifyPending();
	}
}
