/*
 * Click handler for a cart item's minus button: it lowers the item count by one through the
 * adapter's cart, updates the count field and reports the change.
 */
package com.lornebex.client.ui.shoppingcart;

import android.view.View;
import android.widget.EditText;

import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;

class ItemDecreaseListener implements View.OnClickListener {
		
	ShoppingCartAdapter adapter;
	BitInfo bItemInfo;
	int idx_group;
	int idx_child;
	BuiInfo buiInfo;
	EditText countText;
	int checkState;
	
	ItemDecreaseListener(ShoppingCartAdapter adapter,BitInfo bItemInfo,int idx_child,
			int idx_group,BuiInfo buiInfo,EditText countText,int checkState){
		this.adapter = adapter;
		this.bItemInfo = bItemInfo;
		this.idx_child = idx_child;
		this.idx_group = idx_group;
		this.buiInfo = buiInfo;
		this.countText = countText;
		this.checkState = checkState;
	}
	
	@Override
	public void onClick(View v) {
		// At a count of 1 the item is not brought down to zero; instead the adapter is asked to
		// confirm removing the whole row.
		if(bItemInfo.getItem_num() == 1){
			adapter.confirmRemove(idx_child, idx_group);
		}else{
			adapter.cart.alterShoppingCart(buiInfo.getBui_id(), bItemInfo.getBit_id(), -1);
			countText.setText(bItemInfo.getItem_num() + "");
			
			if (adapter.changeListener != null) {
						// A checkState of 1 is reported as wasChecked.
						adapter.changeListener.onQuantityChanged(
								checkState == 1, buiInfo, bItemInfo, -1);
			}
		}
	}
}
