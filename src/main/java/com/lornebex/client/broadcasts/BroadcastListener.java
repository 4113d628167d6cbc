/*
 * Callback that the forwarding receivers call with each broadcast they receive.
 */
package com.lornebex.client.broadcasts;

import android.content.Context;
import android.content.Intent;

public interface BroadcastListener {
	public void onBroadcast(Context context, Intent intent);
}
