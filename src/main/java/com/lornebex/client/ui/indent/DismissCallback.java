/*
 * Lets a caller react once a DayPopupManager popup closes, whatever closed it.
 */
package com.lornebex.client.ui.indent;

public interface DismissCallback {

	public void onDismissed();
}
