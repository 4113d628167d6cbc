/*
 * Turns a JSON array of shops into BuiInfo beans, each holding a list of BitInfo items read from
 * its item_list. Each bean is appended to the activity's pendingBuis, that list is mirrored into
 * buis, and message code 2 is then sent to the activity's cartDataHandler. Entries that are not
 * JSON objects are skipped, and a shop with a missing or empty item_list is dropped entirely.
 * Every parsed item starts selected (1) and carries its shop's id.
 */
package com.lornebex.client.ui.shoppingcart;

import com.lornebex.client.bean.ShoppingCartBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the loaded cart data into shop and item beans and then notifies the
 * activity's handler.
 */
class CartDataLoader implements Runnable {
	private final ShoppingCartActivity activity;
	private final JSONArray array;

	CartDataLoader(ShoppingCartActivity activity, JSONArray array) {
		this.activity = activity;
		this.array = array;
	}

	@Override
	public void run() {
		int length = this.array.length();
		for (int i = 0; i < length; i++) {
			JSONObject object = this.array.optJSONObject(i);
			// optJSONObject returns null for elements that are not objects, so such entries are
			// skipped instead of failing the whole load.
			if (null == object) {
				continue;
			}
			ShoppingCartBean.BuiInfo bui = new ShoppingCartBean.BuiInfo();
			bui.setBui_id(object.optInt(""));
			bui.setBui_name(object.optString(""));
			// optDouble yields NaN when the key is absent, and the float cast keeps NaN rather
			// than turning it into 0.
			bui.setBui_takeout_free((float) object.optDouble("bui_takeout_free"));
			bui.setBui_takeout_money((float) object.optDouble("bui_takeout_money"));
			bui.setBui_takeout_ship((float) object.optDouble("bui_takeout_ship"));

			JSONArray sub = object.optJSONArray("item_list");
			if (null == sub || sub.length() == 0) {
				continue;
				// if there is no bits, skip current bui.
			}
			final ArrayList<ShoppingCartBean.BitInfo> bits = new ArrayList<ShoppingCartBean.BitInfo>();
			int subLength = sub.length();
			for (int j = 0; j < subLength; j++) {
				JSONObject item = sub.optJSONObject(j);
				if (null == item) {
					continue;
				}
				ShoppingCartBean.BitInfo bit = new ShoppingCartBean.BitInfo();
				bit.setBit_id(item.optInt("bit_id"));
				bit.setBit_name(item.optString("bit_name"));
				bit.setBit_dimg(item.optString("bit_dimg"));
				// Copying the parent shop id lets the item alone rebuild its bui_id:bit_id
				// selection key later.
				bit.setBui_id(bui.getBui_id());
				bit.setItem_num(item.optInt("item_num"));
				bit.setBit_unit(item.optString("bit_unit"));
				bit.setItem_price((float) item.optDouble("item_price"));
				bit.setItem_oprice((float) item.optDouble("bit_oprice"));
				// New items start selected, so a freshly loaded cart shows every item checked.
				bit.setSelected(1);
				bits.add(bit);

				// The same list object is set on every pass, so after the loop the shop holds
				// every item that was added.
				bui.setBits(bits);
			}
			this.activity.pendingBuis.add(bui);
			// buis is cleared and refilled from pendingBuis after each shop, so once the loop ends
			// both lists hold the same beans in the same order.
			this.activity.buis.clear();
			this.activity.buis.addAll(this.activity.pendingBuis);
		}
		// Sent even when no shop was parsed; code 2 is the message CartHandler's handleMessage
		// acts on.
		this.activity.cartDataHandler.obtainMessage(2).sendToTarget();
	}
}
