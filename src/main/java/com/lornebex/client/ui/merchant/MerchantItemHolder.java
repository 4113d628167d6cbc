/*
 * Caches a goods row's image, name and price views for MerchantItemAdapter, so recycled rows skip
 * view lookups.
 */
package com.lornebex.client.ui.merchant;

import android.widget.ImageView;
import android.widget.TextView;

public class MerchantItemHolder {
    final MerchantItemAdapter owner;

    public MerchantItemHolder(MerchantItemAdapter owner) {
        this.owner = owner;
    }

    ImageView image;
    TextView name;
    TextView price;
}
