package com.lornebex.client.ui.delivery;

import com.google.gson.JsonObject;
import com.lornebex.client.MyApplication;
import com.lornebex.client.bean.DeliveryBean;
import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.bean.ShoppingCartBean;
import com.lornebex.client.config.AppState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.Backend;
import server.TakeoutActions;

/** What the take-out tests share: where the phone is, the chosen address, the cart. */
public class TakeoutFixture {
	/** The phone stands near Tiananmen, user 1001's default address (pa_id 1) is chosen, the cart is empty. */
	public static void atHome() {
		LoginInfoBean login = LoginInfoBean.getInstance(RuntimeEnvironment.getApplication());
		login.setLocationLat("39.908692");
		login.setLocationLot("116.397477");
		login.setLocationAddr("Tiananmen Square");
		MyApplication.locationReceived = true; // that fix is the one published: the screens ask for no other
		AppState.defaultAddressId = 1;
		AppState.defaultAddressText = "6 Qianmen East Street, Dongcheng";
		AppState.addressChanged = false;
		AppState.isCheckAddress = true;
		cart().clearShoppingCart();
	}

	public static ShoppingCartBean cart() {
		return ((MyApplication) RuntimeEnvironment.getApplication()).getShoppingCart();
	}

	/**
	 * Puts dishes of one merchant in the cart as the menu does and selects them as the cart screen
	 * does (sums per shop): bits are {bit_id, count} of the seed menu.
	 */
	public static void inCart(Backend b, int buiId, int[]... bits) {
		JsonObject m = b.store().find("merchants", "bui_id", buiId);
		ShoppingCartBean.BuiInfo bui = new ShoppingCartBean.BuiInfo();
		bui.setBui_id(buiId);
		bui.setBui_name(m.get("bui_name").getAsString());
		bui.setBui_takeout_free(m.get("bui_takeout_free").getAsFloat());
		bui.setBui_takeout_money(m.get("bui_takeout_money").getAsFloat());
		bui.setBui_takeout_ship(m.get("bui_takeout_ship").getAsFloat());
		ArrayList<ShoppingCartBean.BitInfo> list = new ArrayList<ShoppingCartBean.BitInfo>();
		float cost = 0, pack = 0;
		int count = 0;
		for (int[] bit : bits) {
			JsonObject it = b.store().find("items", "bit_id", bit[0]);
			ShoppingCartBean.BitInfo info = new ShoppingCartBean.BitInfo();
			info.setBit_id(bit[0]);
			info.setBui_id(buiId);
			info.setBit_name(it.get("bit_name").getAsString());
			info.setItem_num(bit[1]);
			info.setItem_price(it.get("bit_price").getAsFloat());
			info.setItem_oprice(it.get("bit_oprice").getAsFloat());
			info.setBit_pack_price(it.get("bit_pack_price").getAsFloat());
			info.setSelected(1);
			list.add(info);
			cost += bit[1] * info.getItem_price();
			pack += info.getBit_pack_price();
			count += bit[1];
		}
		bui.setBits(list);
		bui.setSum_cost(cost);
		bui.setSum_pack_price(pack);
		bui.setSum_postage(cost < bui.getBui_takeout_free() ? bui.getBui_takeout_money() : 0);
		bui.setSelected_count(count);
		bui.setAddrId(AppState.defaultAddressId);
		cart().add2ShoppingCart(bui);
	}

	/** An online order of user 1001 at Golden Duck House (210), placed and not paid yet; its number. */
	public static String unpaidOrder(Backend b) {
		JsonObject o = new JsonObject();
		o.addProperty("to_id", 1);
		o.addProperty("to_num", "TO10001");
		o.addProperty("pay_num", "TO10001");
		o.addProperty("pus_id", 1001);
		o.addProperty("bui_id", 1);
		o.addProperty("bui_name", "Golden Duck House");
		o.addProperty("pay_code", "online");
		o.addProperty("to_total", 210);
		o.addProperty("to_status", 0);
		o.addProperty("to_ispay", 0);
		o.addProperty("to_first_time", "2024-05-01 12:00:00");
		b.store().insert("takeout_orders", null, o);
		TakeoutActions.intent(b.store(), "TO10001", "takeout", 1001, 210);
		return "TO10001";
	}

	/** The bean the confirm screen hands to the payment screens for that order. */
	public static DeliveryBean delivery(String toNum) {
		DeliveryBean d = new DeliveryBean();
		d.setTo_num(toNum);
		d.setBui_name("Golden Duck House");
		d.setItem_count(3);
		d.setTo_total(210);
		d.setTo_actual_money(204);
		return d;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
