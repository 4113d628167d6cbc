/*
 * Called by FilterDismissListener with the popup's type whenever the filter window closes.
 */
package com.lornebex.client.widget.filter;

public interface OnFilterTypeListener {
	void onFilterTypeChanged(FilterType newType);
}
