/*
 * Ties request sending, a loading overlay and a DataCallback together. sendRequest shows the
 * overlay and passes the call to RequestManager along with a Handler. handleMessage reads a result
 * bundle, notifies the callback and records failed method names in pendingMethods. Those names go
 * back through onRetryRequests when the network returns or the overlay's reload action fires
 * through PendingCallback.
 */
package com.lornebex.client.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lornebex.client.base.DataCallback;
import com.lornebex.client.broadcasts.NetworkStateListener;
import com.lornebex.client.broadcasts.NetworkStateReceiver;
import com.lornebex.client.util.LoadingOverlay;
import com.lornebex.client.util.OnReloadListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NetworkRequestHandler implements NetworkStateListener {

	private DataCallback callback;
	protected LoadingOverlay progress;
	/**
	 * Being a set, repeated failures of one method are recorded once; only an R of "1" removes a
	 * name.
	 */
	protected Set<String> pendingMethods = Collections.synchronizedSet(new HashSet<String>());
	private RequestManager requester;
	private Handler handler;
	
	public NetworkRequestHandler(DataCallback callback, RequestManager requester, Handler handler, LoadingOverlay progressManager) {
		this.callback = callback;
		this.progress = progressManager;
		this.requester = requester;
		this.handler = handler;
		progressManager.setReloadListener(new PendingCallback(this));
	}

	@Override
	public void onNetworkConnected() {
		// Does nothing while a load is in progress; otherwise the listener removes itself before
		// retrying.
		if(!progress.isLoading()) {
			progress.show(false);
			NetworkStateReceiver.removeListener(this);
			notifyPending();
		}
	}
	
	public void addListener(OnReloadListener listener) {
		progress.setReloadListener(listener);
	}
	
	public void sendRequest(String methodName, Map<String, String> params, boolean isPageLoad, boolean isGet) {
		if(isPageLoad)
			progress.show(false);
		if(isGet) requester.requestGet(methodName, handler, params);
		else requester.postParams(methodName, handler, params);
	}
	
	/**
	 * R "1" delivers D, R "0" shows reload and delivers message M, and R "-5" waits for
	 * connectivity. Any other R, or none, only ends loading, and the method always returns false.
	 */
	public boolean handleMessage(Message msg) {
		progress.finishLoading();
		Bundle bData = msg.getData();
		if (bData != null) {
			String M = bData.getString("M");
			String R = bData.getString("R");
			String D = bData.getString("D");
			String methodName = bData.getString("methodName");			
			if (R != null) {
				if (R.equals("1")) {
					this.pendingMethods.remove(methodName);
					progress.hideAll();
					NetworkStateReceiver.removeListener(this);
					callback.onRequestSuccess(methodName, D);
				} else if (R.equals("0")) {
					progress.showReload();
					this.pendingMethods.add(methodName);
					callback.onRequestFailed(methodName, M);
				} else if (R.equals("-5")) { // no network
					this.pendingMethods.add(methodName);
					NetworkStateReceiver.addListener(this);
					callback.onRequestFinished(methodName);
				}
			}
		}
		return false;
	}

	public void notifyPending() {
		progress.hideAll();
		callback.onRetryRequests(pendingMethods);
	}

	public void unregister() {
		NetworkStateReceiver.removeListener(this);		
	}

}
