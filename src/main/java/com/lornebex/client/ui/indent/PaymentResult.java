/*
 * Two constants for a payment outcome, SUCCESS and FAILED.
 */
package com.lornebex.client.ui.indent;

public enum PaymentResult {
	SUCCESS, FAILED;
}
