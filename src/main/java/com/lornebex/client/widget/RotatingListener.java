package com.lornebex.client.widget;

/**
 * Told by a RotatView about its spins; turns are counted in whole rounds of the plate.
 */
public interface RotatingListener {
	/** The spin has stopped after curRoundTimes rounds. */
	void onRotateEnd(double curRoundTimes);

	/** Each frame of a spin: rounds turned so far, and the rounds the spin will take in all (0 while its end is not known yet). */
	void onRotating(double curRoundTimes, double sumRoundTime);

	/** Asked when the plate is tapped: whether a spin may start. */
	boolean canStartRotate();
}
