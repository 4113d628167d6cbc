/*
 * Caches a FilterAdapter row's title, mark and container as the row's tag, so recycled rows skip
 * lookups.
 */
package com.lornebex.client.widget.filter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class PopupItemHolder {
	final FilterPopup owner;
	PopupItemHolder(FilterPopup owner){
		this.owner = owner;
	}
	TextView titleView;
	TextView selectedMark;
	LinearLayout container;
}
