package com.lornebex.client.ui.share;

/**
 * Callbacks for the start, cancellation and end of a share.
 */
public interface ShareStateListener {
	void onShareStarted();

	void onShareCancelled();

	void onShareFinished();
}
