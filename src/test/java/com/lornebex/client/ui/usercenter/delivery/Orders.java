/*
 * Seeds take-out order rows into the backend's store and reads their status back, for the delivery
 * screen tests. Every order has the same two dishes and amounts, and only the number, status and
 * time vary. Status 0 alone makes an order unpaid with no pay type.
 */
package com.lornebex.client.ui.usercenter.delivery;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.Backend;

/** Take-out orders of user 1001 at merchant 1 as the backend's takeout action leaves them. */
final class Orders {
	/**
	 * Only static helpers, so no instances are made.
	 */
	private Orders() {
	}

	/** A whole roast duck and a cucumber salad: 186 for dishes, 6 packing, 10 off by coupon, 182 paid. */
	static JsonObject add(Backend backend, String toNum, int status, String time) {
		// Gson's JsonParser reads single-quoted JSON leniently. The number and time are pasted in
		// as they are, so they must contain no quotes. Amounts: 186 for dishes plus 6 packing
		// minus 10 coupon gives 182.
		JsonObject o = JsonParser.parseString("{'to_num':'" + toNum + "','pay_num':'" + toNum + "','pus_id':1001,"
				+ "'bui_id':1,'bui_name':'Golden Duck House','pa_id':1,'to_name':'Li Lei','to_phone':'13800000001',"
				+ "'to_address':'6 Qianmen East Street, Dongcheng','to_lat':39.907,'to_lot':116.392,'isatonce':1,"
				+ "'to_send_time':'','to_reason':'No chili','to_invoice':0,'invoice_title':'','pay_code':'online',"
				+ "'pay_type':'" + (status == 0 ? "" : "alipay") + "','to_goods_money':186,'to_actual_money':186,"
				+ "'to_pack_money':6,'to_ship_money':0,'to_fac_money':10,'to_total':182,'item_count':2,"
				+ "'bit_name':'Whole roast duck','to_status':" + status + ",'to_ispay':" + (status == 0 ? 0 : 1) + ","
				+ "'to_first_time':'" + time + "','to_status_time':'" + time + "','item_list':["
				+ "{'bit_id':1,'bit_name':'Whole roast duck','bit_price':168,'bit_num':1,'bit_pack_price':5},"
				+ "{'bit_id':3,'bit_name':'Cucumber salad','bit_price':18,'bit_num':1,'bit_pack_price':1}]}").getAsJsonObject();
		// insert returns the stored object, so callers who change it change what the backend
		// serves.
		return backend.store().insert("takeout_orders", null, o);
	}

	static int status(Backend backend, String toNum) {
		// Reads to_status from the current stored row, so it sees changes the backend made after
		// seeding.
		return backend.store().find("takeout_orders", "to_num", toNum).get("to_status").getAsInt();
	}
}
