/*
 * Holds the single integer ID constant for the week items array.
 */
package com.lornebex.client;

public final class ArrayRes {
	public static final int week_items=0x7f060000;
}
