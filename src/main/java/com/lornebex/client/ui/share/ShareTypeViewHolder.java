/*
 * Holds the container, icon and label views of one share grid cell; ShareTypeGridAdapter stores it
 * as the cell's tag so the cell can be reused.
 */
package com.lornebex.client.ui.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShareTypeViewHolder {
	LinearLayout container;
	ImageView icon;
	TextView label;
	final ShareTypePopup popup;

	ShareTypeViewHolder(ShareTypePopup popup) {
		this.popup = popup;
	}
}
