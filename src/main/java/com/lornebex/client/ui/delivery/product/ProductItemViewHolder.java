package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches one product row's child views for its TakeoutItemAdapter. Only rowView is
 * package-private; the rest are public.
 */
class ProductItemViewHolder{
	final TakeoutItemAdapter owner;

	public ImageView icon;
	public TextView nameView;
	public TextView priceView;
	public TextView unitView;
	public TextView oldPriceView;
	public TextView numView;
	public ImageButton addButton;
	public ImageButton plusButton;
	public ImageButton subButton;
	public LinearLayout contentLayout;
	public View selectNumLayout;
	public View dividerView;
	View rowView;

	ProductItemViewHolder(TakeoutItemAdapter owner) {
		this.owner = owner;
	}
}
