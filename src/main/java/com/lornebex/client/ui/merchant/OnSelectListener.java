/*
 * Callback interface reporting which list position a user selected.
 */
package com.lornebex.client.ui.merchant;

public interface OnSelectListener {
    void onSelect(int position);
}
