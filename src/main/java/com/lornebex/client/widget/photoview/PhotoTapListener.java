package com.lornebex.client.widget.photoview;

/**
 * Told when a PhotoImageView is tapped once.
 */
public interface PhotoTapListener {
	void onTap();
}
