/*
 * Declares integer ID constants for the app's animation resources, one per named animation, so
 * code can load each animation by its ID.
 */
package com.lornebex.client;

public final class AnimRes {
	public static final int anim_cart_shake=0x7f040000;
	public static final int anim_loading=0x7f040001;
	public static final int rotate=0x7f040002;
	public static final int rotate_half_once_down=0x7f040003;
	public static final int rotate_half_once_up=0x7f040004;
	public static final int slide_in_bottom=0x7f040005;
	public static final int slide_out_bottom=0x7f040006;
}
