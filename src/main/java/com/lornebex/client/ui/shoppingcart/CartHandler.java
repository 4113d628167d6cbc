/*
 * Reconciles the displayed shops in activity.buis with the freshly parsed pendingBuis when message
 * code 2 arrives, then redraws the list, refreshes selection and totals, and stores the merged
 * shops through cartManager. Items that were selected (1) are either refreshed from their matching
 * new item or set to -1. A disabled item's bui_id:bit_id key moves from the adapter's selected map
 * into its disabled map. The activity is held weakly, so a message that arrives after it has been
 * collected does nothing.
 */
package com.lornebex.client.ui.shoppingcart;

import android.os.Handler;
import android.os.Message;

import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.bean.ShoppingCartBean.BitInfo;
import com.lornebex.client.bean.ShoppingCartBean.BuiInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Merges freshly loaded cart data into the displayed cart. Items that are no
 * longer available are marked as not selectable (-1).
 */
class CartHandler extends Handler {
	private WeakReference<ShoppingCartActivity> activityRef;

	public CartHandler(ShoppingCartActivity activity) {
		this.activityRef = new WeakReference<ShoppingCartActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ShoppingCartActivity activity = this.activityRef.get();
		if (null != activity)
			switch (msg.what) {
			case 2:
				Iterator<BuiInfo> iterator = activity.buis.iterator();
				HashMap<String, Boolean> selectMap = activity.cartAdapter.getSelectedMap();
				HashMap selectDisableMap = activity.cartAdapter.getUnselectedMap();

				BuiInfo oldBui;
				while (iterator.hasNext()) {
					oldBui = iterator.next();
					final Iterator<BitInfo> bitIterator = oldBui.getBits().iterator();// bits
					// indexOf compares with BuiInfo.equals, and -1 means the shop has no
					// counterpart in the new data.
					int index = activity.pendingBuis.indexOf(oldBui);
					final ArrayList<ShoppingCartBean.BitInfo> pendingBits;
					if (-1 != index)
						pendingBits = activity.pendingBuis.get(index).getBits();
					else
						pendingBits = null;
					while (bitIterator.hasNext()) {
						BitInfo oldBit = bitIterator.next();
						// Only selected items are reconciled; unselected (0) and already disabled
						// (-1) items keep their state.
						if (oldBit.getSelected() == 1) {
							// the shop is missing from the new data: disable all of its items
							if (index == -1) {
								for (BitInfo info : oldBui.getBits()) {
									info.setSelected(-1);
									oldBit.setSelected(-1);
									String key = oldBui.getBui_id() + ":" + info.getBit_id();
									selectMap.remove(key);
									selectDisableMap.put(key, true);
								}
								// Every item of the missing shop is now disabled, so the item loop
								// stops; the outer loop still goes on to the next shop.
								break;
							}
							// Matched through BitInfo.equals; a selected item that is absent from
							// the shop's new list is disabled rather than removed.
							int position = pendingBits.indexOf(oldBit);
							if (-1 != position) {
								oldBit.replace(pendingBits.get(position));
							} else {
								oldBit.setSelected(-1);
								String key = oldBui.getBui_id() + ":" + oldBit.getBit_id();
								selectMap.remove(key);
								selectDisableMap.put(key, true);
							}
						}
					}
				}
				activity.cartAdapter.notifyDataSetChanged();
				activity.refreshSelection();
				activity.updateCostInfo(activity.totalCost, activity.totalPackPrice, activity.totalPostage,
						activity.selectedCount);
				activity.cartManager.updateAllBui(activity.buis);
				// checkCartState picks the follow-up: 1 ends the list's refresh, 0 continues to
				// delivery confirmation, and any other value does neither.
				if (activity.checkCartState == 1) {
					activity.listView.stopRefresh();
				}
				if (activity.checkCartState == 0) {
					activity.goToConfirmDelivery();
				}
				break;
			}
	}
}
