/*
 * Click handler that deletes one item row from the cart, which is grouped by shop. It keeps the
 * adapter's selection maps, its all-selected flag, its group list and the stored cart in step with
 * the removal.
 */
package com.lornebex.client.ui.shoppingcart;

import android.view.View;

import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;

class ItemRemoveListener implements View.OnClickListener {
		
	ShoppingCartAdapter adapter;
	int idx_group;
	int idx_child;
	
	ItemRemoveListener(ShoppingCartAdapter adapter,int idx_group,int idx_child){
		this.adapter = adapter;
		this.idx_group = idx_group;
		this.idx_child = idx_child;
	}
	
	@Override
	public void onClick(View v) {
		BuiInfo buiInfo = adapter.buiList.get(idx_group);
	        BitInfo bitInfo = buiInfo.getBits().get(idx_child);
	        
	        boolean checked = adapter.isChildSelected(idx_group, idx_child);
	        
	        // Selection maps are keyed as bui id, a colon and bit id, for example "12:34".
	        String key = buiInfo.getBui_id() + ":"
	                + bitInfo.getBit_id();
	        if(checked){
	        	adapter.selectedMap.remove(key);
	        }
	        
	        
	        if (bitInfo.getSelected() == -1) {
	            adapter.unselectedMap.remove(key);
	        }
	        
	        bitInfo.setSelected(0);

	        if (adapter.useSelectedMap && adapter.savedSelectedMap != null) {
	            adapter.savedSelectedMap.remove(key);
	        }
	        
	        // The child is removed from the list before counting, so totalChildCount counts only
	        // the rows that remain.
	        buiInfo.getBits().remove(idx_child);

	        int childCount = adapter.totalChildCount();
	        if (!adapter.useSelectedMap) {
	            // Example with 3 rows left, 2 selected and 1 unselected: 3 differs from 1 and
	            // equals 2 + 1, so allSelected becomes true. With 0 selected and 3 unselected it
	            // becomes false.
	            adapter.allSelected = !(childCount == adapter.unselectedMap
	                    .size())
	                    && (childCount == (adapter.selectedMap.size() + adapter.unselectedMap
	                            .size()));
	        } else {
	        	adapter.allSelected = !(childCount != adapter.selectedMap
	        			.size());
	        }

	        adapter.cart.deleteFromShoppingCart(buiInfo.getBui_id()
					, bitInfo.getBit_id());
	        
	        // A shop group with no items left is dropped, which moves every later group down by
	        // one index.
	        if (buiInfo.getBits().size() == 0) {
	        	adapter.buiList.remove(idx_group);
	        }
	        
	        if (!adapter.useSelectedMap) {
	            if (adapter.changeListener != null) {
	                        adapter.changeListener.onQuantityChanged(checked,
	                                buiInfo, bitInfo, -1);
	                }
	        } else {
	        	adapter.notifyDataSetChanged();
	        }
	}
}
