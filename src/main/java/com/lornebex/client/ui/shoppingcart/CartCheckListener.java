/*
 * Drives the select-all check box of ShoppingCartActivity by reading and writing its adapter and
 * running totals directly. Checking the box selects every item and, outside edit mode, reloads the
 * totals from the adapter. Unchecking it clears the selection and zeroes the totals. The footer is
 * refreshed afterwards, but only outside edit mode.
 */
package com.lornebex.client.ui.shoppingcart;

import android.widget.CompoundButton;

class CartCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ShoppingCartActivity activity;
	
	CartCheckListener(ShoppingCartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		
		if (isChecked) {//勾选全选时
			if (!activity.cartAdapter.isAllSelected()) {
				activity.cartAdapter.selectAll(true);
				activity.cartAdapter.notifyDataSetChanged();
			}
			if (!activity.editMode) {
				float[] infoArr = activity.cartAdapter.computeTotals();
				if (infoArr != null && infoArr.length == 4) {
					activity.totalCost = infoArr[0];
					activity.totalPostage = infoArr[1];
					activity.selectedCount = (int) infoArr[2];
					activity.totalPackPrice = infoArr[3];
				}
			}
		} else if (activity.cartAdapter.isAllSelected()) {//取消全选时，若当前为全选则清空选择
			
			// This runs only when every item was selected, so a setChecked(false) issued because
			// one item was deselected leaves the rest of the selection intact.
			activity.cartAdapter.selectAll(false);
			
			activity.totalCost = 0f;
			activity.totalPostage = 0f;
			activity.selectedCount = 0;
			activity.totalPackPrice = 0f;
			
			activity.cartAdapter.notifyDataSetChanged();
		}
		
		//如果非编辑状态实时改变,否则仅在删除确认时改变
		if(!activity.editMode){
			activity.updateCostInfo(activity.totalCost, activity.totalPackPrice, activity.totalPostage, activity.selectedCount);
		}
	}

}
