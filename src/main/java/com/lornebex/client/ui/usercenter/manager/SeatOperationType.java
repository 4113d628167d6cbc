/*
 * Five constants naming seat operation kinds, FOUDING through CHECKOUT.
 */
package com.lornebex.client.ui.usercenter.manager;

public enum SeatOperationType {
	 FOUDING,BOOKING,COME,NOT_COME,CHECKOUT;
}
