package com.lornebex.client.ui.usercenter.manager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the image, name, address, phone and dot views of one shop row, plus its owning
 * ShopListAdapter.
 */
class ShopViewHolder {
    ImageView imageView;
    TextView nameView, addrView, phoneView;
    ImageView dotView;
    final ShopListAdapter adapter;

    ShopViewHolder(ShopListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
