/*
 * Raw Comparator that orders objects by String.compareTo; ParseSetInfoTask uses it to sort each
 * day's time strings.
 */
package com.lornebex.client.ui.delivery.orders;

import java.util.Comparator;

class StringComparator implements Comparator {

	final ConfirmDeliveryActivity activity;

	StringComparator(ConfirmDeliveryActivity confirmDeliveryActivity) {
		activity = confirmDeliveryActivity;
	}

	public int compareStrings(String s1, String s2) {
		// Order is by character code, so "10:00" comes before "9:00".
		return (s1.compareTo(s2));
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// A non-String element throws ClassCastException, and a null first element throws
		// NullPointerException.
		return compareStrings((String) lhs, (String) rhs);
	}
}
