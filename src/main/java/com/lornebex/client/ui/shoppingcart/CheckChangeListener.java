package com.lornebex.client.ui.shoppingcart;

/**
 * allChecked is true when every cart item counts as checked.
 */
public interface CheckChangeListener {
    public void onCheckChanged(boolean allChecked);
}
