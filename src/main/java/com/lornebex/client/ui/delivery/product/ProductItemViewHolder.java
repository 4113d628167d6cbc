package com.lornebex.client.ui.delivery.product;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches one product row's child views for its TakeoutItemAdapter. Only separatorView is
 * package-private; the rest are public.
 */
class ProductItemViewHolder{
	final TakeoutItemAdapter owner;

	public ImageView icon;
	public TextView nameView;
	public TextView priceView;
	public TextView tagView;
	public TextView descView;
	public TextView stockView;
	public ImageButton addButton;
	public ImageButton removeButton;
	public ImageButton editButton;
	public LinearLayout contentLayout;
	public View itemView;
	public View dividerView;
	View separatorView;

	ProductItemViewHolder(TakeoutItemAdapter owner) {
		this.owner = owner;
	}
}
