/*
 * Plain holder for a row's name, time and detail TextViews, set through its package-private
 * fields.
 */
package com.lornebex.client.ui.merchant;

import android.widget.TextView;

class OwnerViewHolder {
    private final MerchantInfoFragment owner;
    TextView nameView;
    TextView timeView;
    TextView detailView;

    OwnerViewHolder(MerchantInfoFragment owner) {
        this.owner = owner;
    }

}
