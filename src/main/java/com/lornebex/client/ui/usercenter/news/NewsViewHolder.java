/*
 * Holds one news row's views so getView can reuse them through the row's tag.
 */
package com.lornebex.client.ui.usercenter.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NewsViewHolder {

	final UserNewsActivity newsActivity;
	
	NewsViewHolder(UserNewsActivity userNewsActivity) {
		newsActivity = userNewsActivity;
	}

	ImageView icon;
	TextView titleView;
	TextView contentView;
	View holder;
}
