/*
 * Declares the callback that receives the share code string of a picked share type.
 */
package com.lornebex.client.ui.share;

public interface ShareTypeListener {
	void onShareTypePicked(String shareCode);
}
