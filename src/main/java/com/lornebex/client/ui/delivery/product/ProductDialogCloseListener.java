/*
 * Callback run when a product dialog's ok or cancel button closes it.
 */
package com.lornebex.client.ui.delivery.product;

public interface ProductDialogCloseListener {
	public void onDialogClosed();
}
