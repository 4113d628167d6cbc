package com.lornebex.client.ui.usercenter.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornebex.client.AppTest;
import com.lornebex.client.dbbean.BTokenBuibean;
import com.lornebex.client.util.MerchantHelper;

import net.tsz.afinal.FinalDb;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** What the merchant centre's tests share: the manager's stored login and saved shops, the screens it starts. */
public abstract class ShopCase extends AppTest {

	/** User 1001's stored login with his two shops saved as the user tab saves get_btoken's bui_list. */
	public static void owner() {
		storedLogin();
		FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication());
		MerchantHelper.saveBToken(db, shop(1));
		MerchantHelper.saveBToken(db, shop(2));
	}

	/** The shop bean of a seed merchant, as it is saved and handed to the shop's home. */
	public static BTokenBuibean shop(int buiId) {
		JsonObject m = backend.store().find("merchants", "bui_id", buiId);
		BTokenBuibean b = new BTokenBuibean();
		b.setBusID(Store.s(m, "bus_id"));
		b.setBuiID(Store.s(m, "bui_id"));
		b.setName(Store.s(m, "bui_name"));
		b.setAddress(Store.s(m, "bui_address"));
		b.setBusUser(Store.s(m, "bus_user"));
		b.setImg(Store.s(m, "bui_img"));
		b.setPhone(Store.s(m, "bui_call"));
		b.setIsBooking(Store.i(m, "bui_bookings"));
		b.setMngType(1);
		return b;
	}

	/** The next screen the app started, waiting for it. */
	public static Intent next() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/** Starts the next started screen, which must be of that class. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent i = next();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return start(type, i);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the view shows the text. */
	public static void shows(Activity a, int id, String text) {
		waitUntil(() -> text.equals(text(a, id)));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** A take-out order of user 1002 at the shop, paid online (206 in all), in the status given. */
	public static JsonObject order(int buiId, String toNum, int status) {
		JsonObject o = new JsonObject();
		o.addProperty("to_num", toNum);
		o.addProperty("pay_num", toNum);
		o.addProperty("pus_id", 1002);
		o.addProperty("bui_id", buiId);
		o.addProperty("to_name", "Han Meimei");
		o.addProperty("to_phone", "13800000002");
		o.addProperty("to_address", "8 Xidan North Street");
		o.addProperty("to_send_time", "12:30");
		o.addProperty("to_reason", "");
		o.addProperty("to_invoice", 0);
		o.addProperty("pay_code", "online");
		o.addProperty("pay_type", "alipay");
		o.addProperty("to_goods_money", 186);
		o.addProperty("to_total", 206);
		o.addProperty("to_status", status);
		o.addProperty("to_ispay", 1);
		o.addProperty("to_first_time", "2024-05-02 11:" + toNum.substring(toNum.length() - 2) + ":00");
		o.addProperty("to_status_time", "2024-05-02 11:50:00");
		o.add("item_list", com.google.gson.JsonParser.parseString("[{'bit_id':1,'bit_name':'Whole roast duck','bit_price':168,'bit_num':1},"
				+ "{'bit_id':3,'bit_name':'Cucumber salad','bit_price':18,'bit_num':1}]"));
		return backend.store().insert("takeout_orders", null, o);
	}
}
