/*
 * Caches the name, price, status and image views of one product row, so ProductItemAdapter can
 * refill a recycled row without repeated lookups.
 */
package com.lornebex.client.ui.usercenter.manager.product;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	
	final ProductItemAdapter adapter;
	
	public TextView nameView, priceView, leftView;
	public ImageView imageView;
	
	ItemViewHolder(ProductItemAdapter adapter) {
		this.adapter = adapter;
	}
	
}
