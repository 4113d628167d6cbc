/*
 * Holder keeping one row TextView for CityListAdapter, set through its package-private field.
 */
package com.lornebex.client.ui.merchant;

import android.widget.TextView;

class ItemViewHolder {
    private final CityListAdapter callback;
    TextView textView;

    ItemViewHolder(CityListAdapter callback) {
        this.callback = callback;
    }

}
