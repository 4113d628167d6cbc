/*
 * Callback that NetworkStateReceiver calls when a broadcast finds the network available.
 */
package com.lornebex.client.broadcasts;

public interface NetworkStateListener {
	/** 网络连接*/
    public void onNetworkConnected();
}
