/*
 * Holds the views of one merchant row, so HomeBuiAdapter can reuse a recycled row without looking
 * up its children again.
 */
package com.lornebex.client.ui;

import android.widget.TextView;

import com.lornebex.client.widget.RoundedImageView;

class BuiItemViewHolder {

	final HomePageActivity activity;
	RoundedImageView image;
	TextView shopName;
	TextView distance;
	TextView price;
	TextView favorite;
	TextView deliveryCost;

	BuiItemViewHolder(HomePageActivity homeActivity) {
		activity = homeActivity;
	}
}
