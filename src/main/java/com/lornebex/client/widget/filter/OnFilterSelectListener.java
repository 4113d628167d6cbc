/*
 * Receives FilterPopup picks: the row text, its id as key, the row position and the popup's type.
 */
package com.lornebex.client.widget.filter;

public interface OnFilterSelectListener {
	void onFilterSelected(String text, String key, int position, FilterType type);
}
