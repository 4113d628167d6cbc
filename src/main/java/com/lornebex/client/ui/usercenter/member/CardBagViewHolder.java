/*
 * Caches a card row's child views and its bui_id; CardBagAdapter fills it and
 * CardBagItemClickListener reads it.
 */
package com.lornebex.client.ui.usercenter.member;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CardBagViewHolder {

	final CardBagAdapter adapter;
	ImageView cardImage;
	TextView merchantName;
	TextView discount;
	LinearLayout cardBackground;
	String buiId;

	CardBagViewHolder(CardBagAdapter adapter) {
		this.adapter = adapter;
	}
}
