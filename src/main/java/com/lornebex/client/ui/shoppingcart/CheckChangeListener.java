package com.lornebex.client.ui.shoppingcart;

/**
 * empty is true when the cart holds no shop group.
 */
public interface CheckChangeListener {
    public void onCheckChanged(boolean empty);
}
