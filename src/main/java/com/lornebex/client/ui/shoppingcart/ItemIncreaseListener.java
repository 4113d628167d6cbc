/*
 * Click handler for a cart item's plus button: it adds one to the item through the adapter's cart,
 * shows the item's count afterwards and tells the quantity listener.
 */
package com.lornebex.client.ui.shoppingcart;

import android.view.View;
import android.widget.EditText;

import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;

class ItemIncreaseListener implements View.OnClickListener {
		
	ShoppingCartAdapter adapter;
	BuiInfo buiInfo;
	BitInfo bItemInfo;
	EditText countText;
	int checkState;
	
	ItemIncreaseListener(ShoppingCartAdapter adapter,BuiInfo buiInfo,BitInfo bitInfo,EditText editText,int checkState){
		this.adapter = adapter;
		this.buiInfo = buiInfo;
		this.bItemInfo = bitInfo;
		countText = editText;
		this.checkState = checkState;
	}
	
	@Override
	public void onClick(View v) {
		adapter.cart.alterShoppingCart(buiInfo.getBui_id(), bItemInfo.getBit_id(), 1);
		// The shown count is read back from the bean after the cart call, not computed here.
		countText.setText(bItemInfo.getItem_num() + "");
		
		if (adapter.changeListener != null) {
			adapter.changeListener.onQuantityChanged(
					checkState == 1, buiInfo, bItemInfo, 1);
		}
	}

}
