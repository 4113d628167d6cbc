// The backend's working replacement (tests and the start command): the user centre: take-out order history, assessments, referrals.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The customer's side of the take-out orders that TakeoutActions' takeout makes (takeout_orders:
 * to_num, pus_id, bui_id, to_status 0 unpaid, 1 waiting, 7 accepted, 2 on the way, 3 received,
 * 4 closed; money, address, courier ds_name/ds_phone/staff_lat/staff_lot and item_list), their
 * assessments (pam_id, to_id = to_num, bui_id, pus_id, to_name, pam_taste/speed/service 0-2,
 * pam_assessment, pam_first_time), and referrals (spreads: psi_id, pus_id who recommended,
 * psi_phone, psi_money, psi_time). The screens read to_fac_money as the dishes' total and
 * to_fac_cmoney as the coupons (the order row's to_goods_money and to_fac_money), pay_type as a
 * number (0 balance, 1 Alipay, 2 cash, 3 WeChat, 4 UnionPay, -1 not paid yet) and the scores of
 * my_assessment as words.
 */
public class UserCenterActions {
	static final String ORDERS = "takeout_orders";
	/** The pay_type numbers the screens show, in order, by the order row's pay code. */
	/** The words of the scores 0-2, as the rating screen labels them. */
	private static final String[][] SCORES = { { "pam_taste", "Poor", "Fair", "Good" },
			{ "pam_speed", "Slow", "Fair", "Fast" }, { "pam_service", "Poor", "Fair", "Good" } };
	private static final List<String> PAY_TYPES = Arrays.asList("account", "alipay", "cod", "weixin", "unionpay");

	public static void register(Backend b) {
		Api api = b.api();
		api.on("ptakeout_order_list", true, UserCenterActions::orderList);
		api.on("puser_takeout_tip", true, UserCenterActions::takeoutTip);
		api.on("ptakeout_order_info", true, req -> orderInfo(req.store, order(req, "to_num")));
		api.on("ptakeout_order_again", true, UserCenterActions::orderAgain);
		api.on("puser_takeout_cannel", true, UserCenterActions::cancel);
		api.on("puser_takeout_confirm", true, req -> move(order(req, "to_num"), "This order is not on its way", 3, 2, 7));
		api.on("puser_order_call", true, UserCenterActions::orderCall);
		api.on("puser_set_assessment", true, UserCenterActions::setAssessment);
		api.on("takeout_trail", true, UserCenterActions::trail);
		api.on("get_puser_spread_list", true, UserCenterActions::spreadList);
		api.on("puser_spread_check", true, UserCenterActions::spreadCheck);
		api.on("puser_spread_bind", true, UserCenterActions::spreadBind);
	}

	// ---- take-out orders ----

	/** The caller's order named by the parameter, or a refusal. */
	private static JsonObject order(Req req, String param) {
		JsonObject o = req.store.find(ORDERS, "to_num", req.need(param, "No order given"));
		if (o == null || !Store.s(o, "pus_id").equals(Store.s(req.user(), "pus_id"))) {
			throw new Api.Refusal("No such order");
		}
		return o;
	}

	/** The caller's orders, newest first. */
	static Object orderList(Req req) {
		List<JsonObject> mine = req.store.where(ORDERS, "pus_id", Store.s(req.user(), "pus_id"));
		Collections.sort(mine, (a, b) -> Store.s(b, "to_first_time").compareTo(Store.s(a, "to_first_time")));
		JsonArray out = new JsonArray();
		for (JsonObject o : req.page(mine)) {
			out.add(summary(req.store, o));
		}
		return out;
	}

	/** The orders that still need the caller (unpaid or under way). */
	static Object takeoutTip(Req req) {
		int total = 0;
		for (JsonObject o : req.store.where(ORDERS, "pus_id", Store.s(req.user(), "pus_id"))) {
			int st = Store.i(o, "to_status");
			total += st == 0 || st == 1 || st == 2 || st == 7 ? 1 : 0;
		}
		return AccountActions.obj("total", total);
	}

	/** An order as the list shows it (DeliveryBean). */
	private static JsonObject summary(Store store, JsonObject o) {
		JsonObject out = Store.pick(o, "bui_id", "to_num", "to_first_time", "to_total", "to_actual_money",
				"to_status", "to_reason", "to_send_time", "to_phone", "to_address", "isreward", "privilege");
		out.addProperty("to_fac_money", Store.s(o, o.has("to_goods_money") ? "to_goods_money" : "to_actual_money"));
		out.addProperty("pay_type", String.valueOf(PAY_TYPES.indexOf(Store.s(o, "pay_type"))));
		JsonObject bui = store.find("merchants", "bui_id", Store.s(o, "bui_id"));
		out.addProperty("bui_name", Store.s(bui, "bui_name"));
		JsonArray items = items(o);
		double count = 0;
		for (JsonElement e : items) {
			count += Store.d(e.getAsJsonObject(), "bit_num");
		}
		out.addProperty("bit_name", items.size() == 0 ? "" : Store.s(items.get(0).getAsJsonObject(), "bit_name"));
		out.addProperty("item_count", count);
		int st = Store.i(o, "to_status");
		boolean assessed = store.find("assessments", "to_id", Store.s(o, "to_num")) != null;
		out.addProperty("assessment", st == 3 && !assessed ? 1 : 0);
		out.addProperty("isagain", st == 3 || st == 4 ? 1 : 0);
		return out;
	}

	private static JsonArray items(JsonObject o) {
		return o.has("item_list") && o.get("item_list").isJsonArray() ? o.getAsJsonArray("item_list") : new JsonArray();
	}

	/** The whole order (TakeOutInfoBean): the list fields, money parts, courier, items and own assessment. */
	static JsonObject orderInfo(Store store, JsonObject o) {
		JsonObject out = summary(store, o);
		for (String k : new String[] { "ds_name", "ds_phone", "invoice_title", "to_name", "to_dis_money",
				"to_settle_dis", "to_status_time" }) {
			out.addProperty(k, Store.s(o, k));
		}
		out.addProperty("to_invoice", Store.i(o, "to_invoice"));
		out.addProperty("to_fac_cmoney", Store.d(o, "to_fac_money"));
		out.addProperty("to_pack_money", Store.d(o, "to_pack_money"));
		out.addProperty("to_ship_money", Store.d(o, "to_ship_money"));
		JsonArray items = new JsonArray();
		for (JsonElement e : items(o)) {
			JsonObject it = e.getAsJsonObject();
			JsonObject row = Store.pick(it, "bit_name", "bit_price");
			row.addProperty("bit_num", Store.s(it, "bit_num"));
			row.addProperty("num", Store.s(it, "bit_num"));
			items.add(row);
		}
		out.add("item_list", items);
		JsonObject pam = store.find("assessments", "to_id", Store.s(o, "to_num"));
		out.addProperty("assessment_show", Store.i(o, "to_status") == 3 && pam == null ? 1 : 0);
		if (pam != null) {
			JsonObject mine = Store.pick(pam, "pam_assessment");
			for (int i = 0; i < SCORES.length; i++) {
				mine.addProperty(SCORES[i][0], SCORES[i][1 + Math.max(0, Math.min(2, Store.i(pam, SCORES[i][0])))]);
			}
			out.add("my_assessment", mine);
		}
		return out;
	}

	/** Closes an order not yet accepted; its coupons can be used again. */
	static Object cancel(Req req) {
		JsonObject o = order(req, "to_num");
		Object out = move(o, "This order can no longer be cancelled", 4, 0, 1);
		for (JsonObject c : req.store.where("coupons", "pc_use_order", Store.s(o, "to_num"))) {
			c.addProperty("status", 0);
			c.remove("pc_use_order");
		}
		return out;
	}

	/** Moves the order to the status when it stands in one of the given ones. */
	private static Object move(JsonObject o, String refusal, int to, int... from) {
		int st = Store.i(o, "to_status");
		for (int f : from) {
			if (st == f) {
				o.addProperty("to_status", to);
				o.addProperty("to_status_time", AccountActions.now());
				return AccountActions.obj("status", "1");
			}
		}
		throw new Api.Refusal(refusal);
	}

	/** The order's merchant and the items it still sells, at today's prices, with the ordered counts. */
	static Object orderAgain(Req req) {
		JsonObject o = order(req, "to_num");
		JsonObject bui = req.store.find("merchants", "bui_id", Store.s(o, "bui_id"));
		if (bui == null || Store.i(bui, "bui_istakeout") != 1) {
			throw new Api.Refusal("This merchant takes no take-out orders now");
		}
		JsonObject out = Store.pick(bui, "bui_id", "bui_name", "bui_takeout_free", "bui_takeout_money", "bui_takeout_ship");
		JsonArray list = new JsonArray();
		for (JsonElement e : items(o)) {
			JsonObject item = req.store.find("items", "bit_id", Store.s(e.getAsJsonObject(), "bit_id"));
			if (item == null || Store.i(item, "bit_pause") == 1 || !Store.s(item, "bui_id").equals(Store.s(bui, "bui_id"))) {
				continue;
			}
			JsonObject row = Store.pick(item, "bit_id", "bit_name", "bit_price", "bit_oprice", "bit_pack_price",
					"bit_unit", "bit_dimg", "bit_url");
			row.addProperty("bit_num", Store.i(e.getAsJsonObject(), "bit_num"));
			list.add(row);
		}
		if (list.size() == 0) {
			throw new Api.Refusal("None of these dishes is sold any more");
		}
		out.add("item_list", list);
		return out;
	}

	/** Hurries an order under way; each call is kept on the order (to_call_count, to_call_time). */
	static Object orderCall(Req req) {
		JsonObject o = order(req, "to_num");
		int st = Store.i(o, "to_status");
		if (st != 1 && st != 2 && st != 7) {
			throw new Api.Refusal("This order is not under way");
		}
		o.addProperty("to_call_count", Store.i(o, "to_call_count") + 1);
		o.addProperty("to_call_time", AccountActions.now());
		JsonObject out = Store.status(1);
		out.addProperty("status_info", "The merchant was reminded of your order");
		return out;
	}

	/** One assessment (assessments: pam_id, to_id, bui_id, pus_id, pam_taste/speed/service 0-2, pam_assessment) per received order. */
	static Object setAssessment(Req req) {
		JsonObject o = order(req, "to_id");
		if (Store.i(o, "to_status") != 3) {
			throw new Api.Refusal("Only a received order can be rated");
		}
		if (req.store.find("assessments", "to_id", Store.s(o, "to_num")) != null) {
			throw new Api.Refusal("This order is rated already");
		}
		JsonObject pam = AccountActions.obj("to_id", Store.s(o, "to_num"));
		pam.addProperty("bui_id", Store.i(o, "bui_id"));
		pam.addProperty("pus_id", Store.i(req.user(), "pus_id"));
		pam.addProperty("to_name", Store.s(o, "to_name"));
		for (String k : new String[] { "pam_taste", "pam_speed", "pam_service" }) {
			int score = req.num(k, 2);
			if (score < 0 || score > 2) {
				throw new Api.Refusal("Pick a rating");
			}
			pam.addProperty(k, score);
		}
		pam.addProperty("pam_assessment", req.get("pam_assessment"));
		pam.addProperty("pam_first_time", AccountActions.now());
		req.store.insert("assessments", "pam_id", pam);
		return Store.status(1);
	}

	/** Where the order goes and where its courier is (at the merchant until one is on the way). */
	static Object trail(Req req) {
		JsonObject o = order(req, "to_num");
		JsonObject out = new JsonObject();
		out.addProperty("to_lat", Store.d(o, "to_lat"));
		out.addProperty("to_lot", Store.d(o, "to_lot"));
		boolean moving = o.has("staff_lat") && Store.i(o, "to_status") == 2;
		JsonObject bui = req.store.find("merchants", "bui_id", Store.s(o, "bui_id"));
		out.addProperty("staff_lat", moving ? Store.d(o, "staff_lat") : Store.d(bui, "bui_lat"));
		out.addProperty("staff_lot", moving ? Store.d(o, "staff_lot") : Store.d(bui, "bui_lot"));
		return out;
	}

	// ---- referrals ----

	/** The friends the caller recommended, newest first, with their names once they joined. */
	static Object spreadList(Req req) {
		List<JsonObject> mine = req.store.where("spreads", "pus_id", Store.s(req.user(), "pus_id"));
		Collections.sort(mine, (a, b) -> Store.s(b, "psi_time").compareTo(Store.s(a, "psi_time")));
		JsonArray out = new JsonArray();
		for (JsonObject s : req.page(mine)) {
			JsonObject row = Store.pick(s, "psi_phone", "psi_money");
			row.addProperty("psi_rname", Store.s(req.store.find("users", "pus_phone", Store.s(s, "psi_phone")), "pus_rname"));
			out.add(row);
		}
		return out;
	}

	/** The phones (comma list) split into the caller's, recommended by someone else, and free. */
	private static int state(Req req, String phone) {
		JsonObject s = req.store.find("spreads", "psi_phone", phone);
		return s == null ? 0 : Store.s(s, "pus_id").equals(Store.s(req.user(), "pus_id")) ? 1 : 2;
	}

	private static List<String> phones(Req req) {
		List<String> out = new ArrayList<String>();
		for (String p : req.need("phones", "No phone number given").split(",")) {
			if (!p.trim().isEmpty() && !out.contains(p.trim())) {
				out.add(p.trim());
			}
		}
		return out;
	}

	static Object spreadCheck(Req req) {
		JsonArray out = new JsonArray();
		for (String phone : phones(req)) {
			JsonObject row = AccountActions.obj("phone", phone);
			row.addProperty("status", state(req, phone));
			out.add(row);
		}
		return out;
	}

	/** Records the phones as recommended by the caller; all or none. */
	static Object spreadBind(Req req) {
		List<String> phones = phones(req);
		String own = Store.s(req.user(), "pus_phone");
		for (String phone : phones) {
			if (!phone.matches("1\\d{10}")) {
				throw new Api.Refusal("Not a mobile number: " + phone);
			}
			if (phone.equals(own)) {
				throw new Api.Refusal("You cannot recommend yourself");
			}
			if (state(req, phone) == 2) {
				throw new Api.Refusal(phone + " was recommended by someone else");
			}
		}
		for (String phone : phones) {
			if (state(req, phone) == 0) {
				JsonObject row = AccountActions.obj("pus_id", Store.i(req.user(), "pus_id"));
				row.addProperty("psi_phone", phone);
				row.addProperty("psi_money", 0);
				row.addProperty("psi_time", AccountActions.now());
				req.store.insert("spreads", "psi_id", row);
			}
		}
		return Store.status(1);
	}
}
