/*
 * Seat status set by SeatHandler: codes 0, 1 and 2 map to AVAILABLE, BOOKED and BUSY.
 */
package com.lornebex.client.ui.usercenter.manager;

enum SeatState {
	AVAILABLE,BOOKED,BUSY
}
