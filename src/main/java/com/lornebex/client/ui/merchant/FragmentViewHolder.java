/*
 * Plain holder for a row's name, time and detail TextViews; callers fill its package-private
 * fields directly.
 */
package com.lornebex.client.ui.merchant;

import android.widget.TextView;

class FragmentViewHolder {
    private final MerchantInfoFragment2 fragment;
    TextView nameView;
    TextView timeView;
    TextView detailView;

    FragmentViewHolder(MerchantInfoFragment2 fragment) {
        this.fragment = fragment;
    }

}
