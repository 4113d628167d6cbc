/*
 * Callback run when an item's quantity changes; the shown callers pass amount as +1 or -1.
 */
package com.lornebex.client.ui.shoppingcart;

import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;

public interface QuantityChangeListener {
    public void onQuantityChanged(boolean wasChecked, BuiInfo buiInfo,
            BitInfo bItemInfo, int amount);
}
