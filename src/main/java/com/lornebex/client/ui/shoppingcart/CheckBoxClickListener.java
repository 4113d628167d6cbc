/*
 * Reacts to a tap on one item's check box by reading the box's new checked state. It updates the
 * adapter's selectedMap under bui_id:bit_id and recomputes the adapter's allSelected flag. It then
 * reports the change to the quantity listener as a positive or negative item count. Outside
 * selected-map mode, the item bean's own selected field is also set to 1 or 0.
 */
package com.lornebex.client.ui.shoppingcart;

import android.view.View;
import android.widget.CheckBox;

import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;

class CheckBoxClickListener implements View.OnClickListener {
	private final ShoppingCartAdapter adapter;
	final CheckBox checkBox;
	final ShoppingCartBean.BuiInfo bui;
	final ShoppingCartBean.BitInfo bit;

	CheckBoxClickListener(final ShoppingCartAdapter adapter, CheckBox checkBox,
			BuiInfo bui, BitInfo bit) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.bui = bui;
		this.bit = bit;
	}

	@Override
	public void onClick(View v) {
		// productItem is already select
		if (checkBox.isChecked()) {
			this.adapter.selectedMap.put(bui.getBui_id() + ":"
					+ bit.getBit_id(), true);
			int totalSize = this.adapter.totalChildCount();
			// Outside map mode, disabled keys count toward full selection; in map mode,
			// allSelected is true only when selectedMap alone holds as many keys as there are
			// items.
			if (!adapter.useSelectedMap) {
				bit.setSelected(1);
				// Example: 5 items, 1 disabled and 4 now in selectedMap gives 4 + 1 == 5, so
				// allSelected becomes true; if all 5 were disabled it stays false.
				this.adapter.allSelected = totalSize == 0 ? false
						: (totalSize == this.adapter.unselectedMap.size()) ? false
								: totalSize == this.adapter.selectedMap.size()
										+ this.adapter.unselectedMap.size();
			} else
				this.adapter.allSelected = totalSize == 0 ? false : totalSize == this.adapter.selectedMap
						.size();
			if (this.adapter.changeListener != null) {
				this.adapter.changeListener
						.onQuantityChanged(true, bui, bit,
									bit.getItem_num());
			}
		} else {// productItem is unselect
			this.adapter.selectedMap.remove(bui.getBui_id()
					+ ":" + bit.getBit_id());
			if (!adapter.useSelectedMap)
				bit.setSelected(0);
			this.adapter.allSelected = false;// 没有全选
			// Unchecking reports the item count negated, e.g. 3 becomes -3, so the listener can
			// subtract it from the totals.
			if (this.adapter.changeListener != null)
				this.adapter.changeListener
						.onQuantityChanged(true, bui, bit,
									bit.getItem_num() * -1);
		}
	}
}
