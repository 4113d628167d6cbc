// The backend's working replacement (tests and the start command): take-out ordering: merchants, menu, cart check, addresses, orders and their payment.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * Take-out ordering for the customer. Tables: addresses (pa_id, pus_id, pus_rname, pus_phone, city,
 * ar_id, pa_address, pa_lat, pa_lot, pa_isdefault), takeout_types, item_collections (pus_id, bui_id,
 * bit_id), takeout_orders (one row a merchant, its dishes inside; see takeout()), pay_ways and
 * payments (the payment intents of every domain; see intent()/pay()/onPaid()). Merchant take-out
 * settings are the merchant row's: bui_takeout_ship = minimum order, bui_takeout_money = delivery
 * fee, bui_takeout_free = goods total from which delivery is free, bui_takeout_distance = range in
 * metres, bui_pay (0 cash, 1 online, 2 both), bui_istakeout, bui_open_status (1 = resting).
 */
public class TakeoutActions {
	/** Filter options of the merchant list ("id=text"); the ids are the rules of buiList(). */
	private static final String[] CONSUME = {"0=Any minimum order", "1=Minimum order under 20",
			"2=Minimum order under 40", "3=Free delivery from 50"};
	private static final String[] ORDERS = {"0=Nearest", "1=Best rated", "2=Lowest minimum order"};
	/** Order status: 0 waiting for payment, 1 waiting for the merchant (then 2 sending, 3 done, 4 closed). */
	static final int WAIT_PAY = 0, WAIT_MERCHANT = 1;

	/** What paying an intent of a type does to its order (type -> handler(store, intent row)). */
	private static final Map<String, BiConsumer<Store, JsonObject>> PAID = new ConcurrentHashMap<String, BiConsumer<Store, JsonObject>>();

	public static void register(Backend b) {
		Api api = b.api();
		api.on("puser_default_addr", false, TakeoutActions::defaultAddr);
		api.on("puser_address_manage", true, TakeoutActions::addressList);
		api.on("puser_address_info", true, req -> addressInfo(address(req, req.get("pa_id"))));
		api.on("puser_address_add", true, TakeoutActions::addressAdd);
		api.on("puser_address_update", true, TakeoutActions::addressUpdate);
		api.on("puser_address_del", true, TakeoutActions::addressDel);
		api.on("puser_address_set", true, TakeoutActions::addressSet);
		api.on("takeout_setinfo", false, TakeoutActions::setinfo);
		api.on("takeout_bui_list", false, TakeoutActions::buiList);
		api.on("takeout_bui_list_tip", false, TakeoutActions::buiListTip);
		api.on("takeout_item_list", false, TakeoutActions::itemList);
		api.on("get_bui_takeoutset", false, TakeoutActions::takeoutSet);
		api.on("get_addr_distance", true, TakeoutActions::addrDistance);
		api.on("puser_collection_item", true, TakeoutActions::collectItem);
		api.on("check_cart", true, TakeoutActions::checkCart);
		api.on("puser_cashcoupon_takeout", true, TakeoutActions::coupons);
		api.on("takeout", true, TakeoutActions::takeout);
		api.on("order_payment", true, TakeoutActions::orderPayment);
		api.on("get_payment_list", false, TakeoutActions::paymentList);
		api.on("pay_return", true, TakeoutActions::payReturn);
		onPaid("takeout", (store, intent) -> {
			for (JsonObject o : store.where("takeout_orders", "pay_num", Store.s(intent, "order_num"))) {
				o.addProperty("to_ispay", 1);
				o.addProperty("pay_type", Store.s(intent, "pay_code"));
				o.addProperty("to_pay_time", Store.s(intent, "pay_time"));
				if (Store.i(o, "to_status") == WAIT_PAY) {
					o.addProperty("to_status", WAIT_MERCHANT);
					o.addProperty("to_status_time", Store.s(intent, "pay_time"));
				}
			}
		});
	}

	// ---- addresses ----

	static Object defaultAddr(Req req) {
		JsonObject user = req.user();
		JsonObject a = user == null ? null : defaultAddress(req.store, user);
		return a == null ? new JsonObject() : Store.pick(a, "pa_id", "pa_address", "pa_lat", "pa_lot");
	}

	private static JsonObject defaultAddress(Store store, JsonObject user) {
		for (JsonObject a : store.where("addresses", "pus_id", Store.s(user, "pus_id"))) {
			if (Store.i(a, "pa_isdefault") == 1) {
				return a;
			}
		}
		return null;
	}

	/** The caller's address with that id, or a refusal. */
	private static JsonObject address(Req req, String paId) {
		JsonObject a = req.store.find("addresses", "pa_id", paId);
		if (a == null || !Store.s(a, "pus_id").equals(Store.s(req.user(), "pus_id"))) {
			throw new Api.Refusal("Choose a delivery address");
		}
		return a;
	}

	static Object addressList(Req req) {
		List<JsonObject> list = req.store.where("addresses", "pus_id", Store.s(req.user(), "pus_id"));
		list.sort(Comparator.comparingInt((JsonObject a) -> -Store.i(a, "pa_isdefault")).thenComparingInt(a -> -Store.i(a, "pa_id")));
		JsonArray out = new JsonArray();
		for (JsonObject a : list) {
			out.add(Store.pick(a, "pa_id", "pus_rname", "pus_phone", "pa_address", "pa_isdefault"));
		}
		return out;
	}

	private static JsonObject addressInfo(JsonObject a) {
		return Store.pick(a, "pa_id", "pus_rname", "pus_phone", "pa_address", "pa_isdefault", "ar_id", "city", "pa_lot", "pa_lat");
	}

	/** Writes the form's fields into the row, refusing an empty name, phone or address. */
	private static void fillAddress(Req req, JsonObject a) {
		a.addProperty("pus_rname", req.need("pus_rname", "Enter the receiver's name"));
		a.addProperty("pus_phone", req.need("pus_phone", "Enter the receiver's phone number"));
		a.addProperty("pa_address", req.need("pa_address", "Enter the delivery address"));
		a.addProperty("city", req.get("city"));
		a.addProperty("ar_id", req.num("ar_id", 0));
		a.addProperty("pa_lat", req.dec("pa_lat", 0));
		a.addProperty("pa_lot", req.dec("pa_lot", 0));
	}

	/** A new address becomes the default one. */
	static Object addressAdd(Req req) {
		JsonObject a = new JsonObject();
		a.addProperty("pa_id", req.store.nextId("addresses", "pa_id"));
		a.addProperty("pus_id", Store.i(req.user(), "pus_id"));
		fillAddress(req, a);
		req.store.insert("addresses", null, a);
		makeDefault(req, a);
		JsonObject out = Store.status(1);
		out.addProperty("pa_id", Store.i(a, "pa_id"));
		return out;
	}

	static Object addressUpdate(Req req) {
		fillAddress(req, address(req, req.get("pa_id")));
		return Store.status(1);
	}

	/** Deleting the default address makes the newest other one the default. */
	static Object addressDel(Req req) {
		JsonObject a = address(req, req.get("pa_id"));
		req.store.delete("addresses", a);
		if (Store.i(a, "pa_isdefault") == 1) {
			JsonObject newest = null;
			for (JsonObject o : req.store.where("addresses", "pus_id", Store.s(a, "pus_id"))) {
				if (newest == null || Store.i(o, "pa_id") > Store.i(newest, "pa_id")) {
					newest = o;
				}
			}
			if (newest != null) {
				newest.addProperty("pa_isdefault", 1);
			}
		}
		return Store.status(1);
	}

	static Object addressSet(Req req) {
		makeDefault(req, address(req, req.get("pa_id")));
		return Store.status(1);
	}

	private static void makeDefault(Req req, JsonObject a) {
		for (JsonObject o : req.store.where("addresses", "pus_id", Store.s(a, "pus_id"))) {
			o.addProperty("pa_isdefault", o == a ? 1 : 0);
		}
	}

	// ---- merchants ----

	/** Filters, pay ways, invoice and coupon threshold, and the delivery days and times of the merchants in bui_id. */
	static Object setinfo(Req req) {
		JsonObject out = new JsonObject();
		out.add("consume", Api.GSON.toJsonTree(CONSUME));
		out.add("takeout_order", Api.GSON.toJsonTree(ORDERS));
		JsonArray types = new JsonArray();
		JsonObject all = AccountActions.obj("tt_id", 0);
		all.addProperty("tt_name", "All types");
		all.addProperty("tt_img", "");
		all.addProperty("tcl_enable", 1);
		types.add(all);
		for (JsonObject t : req.store.table("takeout_types")) {
			types.add(Store.pick(t, "tt_id", "tt_name", "tt_img", "tcl_enable"));
		}
		out.add("takeout_type", types);
		out.addProperty("default_distance", Integer.parseInt(setting(req.store, "takeout_default_distance", "3000")));
		List<JsonObject> buis = merchants(req, req.get("bui_id"));
		boolean cash = true, online = true, invoice = !buis.isEmpty();
		JsonArray sets = new JsonArray();
		for (JsonObject m : buis) {
			int pay = Store.i(m, "bui_pay");
			cash &= pay != 1;
			online &= pay != 0;
			invoice &= Store.i(m, "bui_isinvoice") == 1;
			JsonObject set = AccountActions.obj("bui_id", Store.i(m, "bui_id"));
			set.add("md", deliveryDays(m));
			sets.add(set);
		}
		out.add("set_list", sets);
		JsonArray ways = new JsonArray();
		if (online) {
			ways.add(payWay("online", "Pay online"));
		}
		if (cash) {
			ways.add(payWay("cod", "Cash on delivery"));
		}
		out.add("payment_type", ways);
		out.addProperty("bui_isinvoice", invoice ? 1 : 0);
		out.addProperty("order_use_coupon", Double.parseDouble(setting(req.store, "takeout_use_coupon", "0")));
		return out;
	}

	private static JsonObject payWay(String code, String title) {
		JsonObject o = AccountActions.obj("payment_code", code);
		o.addProperty("payment_title", title);
		return o;
	}

	private static String setting(Store store, String name, String def) {
		String v = store.setting(name);
		return v.isEmpty() ? def : v;
	}

	/**
	 * Today and tomorrow: label td, date tv, half-hour slots hi {hour: [minutes]} within the
	 * opening hours (today's from half an hour on), and "at once" today while the shop is open.
	 */
	private static JsonArray deliveryDays(JsonObject m) {
		JsonArray md = new JsonArray();
		Calendar now = Calendar.getInstance();
		int from = minutes(Store.s(m, "bui_starttime"), 0), to = minutes(Store.s(m, "bui_endtime"), 24 * 60 - 30);
		for (int day = 0; day < 2; day++) {
			Calendar c = (Calendar) now.clone();
			c.add(Calendar.DAY_OF_MONTH, day);
			int first = from;
			if (day == 0) {
				first = Math.max(from, (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 30 + 29) / 30 * 30);
			}
			JsonObject hi = new JsonObject();
			for (int t = (first + 29) / 30 * 30; t <= to; t += 30) {
				String h = String.format(Locale.US, "%02d", t / 60);
				if (!hi.has(h)) {
					hi.add(h, new JsonArray());
				}
				hi.getAsJsonArray(h).add(String.format(Locale.US, "%02d", t % 60));
			}
			JsonObject d = AccountActions.obj("td", day == 0 ? "Today" : "Tomorrow");
			d.addProperty("tv", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
			d.addProperty("isatonce", day == 0 && open(m) ? 1 : 0);
			d.add("hi", hi);
			md.add(d);
		}
		return md;
	}

	private static int minutes(String hhmm, int def) {
		String[] p = hhmm.split(":");
		try {
			return Integer.parseInt(p[0].trim()) * 60 + (p.length > 1 ? Integer.parseInt(p[1].trim()) : 0);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Takes orders now: take-out switched on and not resting. */
	private static boolean open(JsonObject m) {
		return Store.i(m, "bui_istakeout") == 1 && Store.i(m, "bui_open_status") == 0;
	}

	/** The merchants of a comma list of ids (unknown ids left out). */
	private static List<JsonObject> merchants(Req req, String ids) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String id : ids.split(",")) {
			JsonObject m = id.trim().isEmpty() ? null : req.store.find("merchants", "bui_id", id.trim());
			if (m != null) {
				out.add(m);
			}
		}
		return out;
	}

	private static JsonObject merchant(Req req, String id) {
		JsonObject m = req.row("merchants", "bui_id", id, "No such merchant");
		return m;
	}

	/** Metres between two points (haversine). */
	static double metres(double lat1, double lot1, double lat2, double lot2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lot2 - lot1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Whether the merchant delivers to the address. */
	private static boolean inRange(JsonObject m, JsonObject a) {
		return metres(Store.d(a, "pa_lat"), Store.d(a, "pa_lot"), Store.d(m, "bui_lat"), Store.d(m, "bui_lot"))
				<= Store.d(m, "bui_takeout_distance");
	}

	/** Sales of the merchant's menu. */
	private static int sales(Store store, JsonObject m) {
		int n = 0;
		for (JsonObject it : store.where("items", "bui_id", Store.s(m, "bui_id"))) {
			n += Store.i(it, "bit_sales");
		}
		return n;
	}

	/**
	 * Merchants with take-out that deliver to where the customer is (the pa_id address, else
	 * lat/lot), filtered by type, minimum order, city and search word (shop or dish name), sorted
	 * as takeout_order or sale_volume asks (the shop the phone is in first).
	 */
	static Object buiList(Req req) {
		JsonObject user = req.user();
		JsonObject at = null;
		if (req.has("pa_id") && user != null) {
			at = req.store.find("addresses", "pa_id", req.get("pa_id"));
			if (at != null && !Store.s(at, "pus_id").equals(Store.s(user, "pus_id"))) {
				at = null;
			}
		}
		if (at == null && (req.dec("lat", 0) != 0 || req.dec("lot", 0) != 0)) {
			at = new JsonObject();
			at.addProperty("pa_lat", req.dec("lat", 0));
			at.addProperty("pa_lot", req.dec("lot", 0));
		}
		String word = "";
		try {
			word = URLDecoder.decode(req.get("search_word"), "UTF-8").trim().toLowerCase(Locale.ROOT);
		} catch (Exception e) {
			word = req.get("search_word").toLowerCase(Locale.ROOT);
		}
		int type = req.num("tt_id", 0), consume = req.num("consume", 0), city = req.num("cityid", 0);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : req.store.table("merchants")) {
			if (Store.i(m, "bui_istakeout") != 1 || (type > 0 && Store.i(m, "tt_id") != type)) {
				continue;
			}
			double ship = Store.d(m, "bui_takeout_ship");
			if ((consume == 1 && ship >= 20) || (consume == 2 && ship >= 40) || (consume == 3 && Store.d(m, "bui_takeout_free") > 50)) {
				continue;
			}
			if (city > 0) {
				JsonObject area = req.store.find("cities", "ar_id", Store.s(m, "ar_id"));
				if (area == null || (Store.i(area, "ar_id") != city && Store.i(area, "ar_pid") != city)) {
					continue;
				}
			}
			if (!word.isEmpty() && !Store.s(m, "bui_name").toLowerCase(Locale.ROOT).contains(word) && !sellsDish(req.store, m, word)) {
				continue;
			}
			if (at != null && !inRange(m, at)) {
				continue;
			}
			JsonObject row = Store.pick(m, "bui_id", "bui_name", "bui_img", "bui_lat", "bui_lot", "bui_opentime",
					"bui_broadcast", "bui_takeout_ship", "bui_takeout_free", "bui_takeout_money", "bui_level");
			JsonObject tt = req.store.find("takeout_types", "tt_id", Store.s(m, "tt_id"));
			row.addProperty("tt_name", Store.s(tt, "tt_name"));
			row.addProperty("bui_discount_info", Store.d(m, "bui_discount") > 0 ? Store.s(m, "bui_discount") + " discount for members. " : "");
			row.addProperty("is_current", req.has("smac") && req.get("smac").equalsIgnoreCase(Store.s(m, "smac")) ? "1" : "0");
			row.addProperty("bui_sales_num", sales(req.store, m));
			row.addProperty("bui_isonehour", Store.i(m, "bui_isonehour"));
			row.addProperty("bui_isday", Store.i(m, "bui_isday"));
			row.addProperty("bui_open_status", Store.i(m, "bui_open_status"));
			row.addProperty("bui_distance", at == null ? -1 : (int) metres(Store.d(at, "pa_lat"), Store.d(at, "pa_lot"), Store.d(m, "bui_lat"), Store.d(m, "bui_lot")));
			rows.add(row);
		}
		Comparator<JsonObject> order;
		if (req.num("sale_volume", 0) == 1) {
			order = Comparator.comparingInt(r -> -Store.i(r, "bui_sales_num"));
		} else if (req.num("takeout_order", 0) == 1) {
			order = Comparator.comparingInt(r -> -Store.i(r, "bui_level"));
		} else if (req.num("takeout_order", 0) == 2) {
			order = Comparator.comparingDouble(r -> Store.d(r, "bui_takeout_ship"));
		} else {
			order = Comparator.comparingInt(r -> Store.i(r, "bui_distance"));
		}
		rows.sort(Comparator.comparing((JsonObject r) -> !"1".equals(Store.s(r, "is_current"))).thenComparing(order));
		return Store.array(req.page(rows));
	}

	private static boolean sellsDish(Store store, JsonObject m, String word) {
		for (JsonObject it : store.where("items", "bui_id", Store.s(m, "bui_id"))) {
			if (Store.s(it, "bit_name").toLowerCase(Locale.ROOT).contains(word)) {
				return true;
			}
		}
		return false;
	}

	/** For a merchant manager (B): whether each managed shop has take-out (one shop: an object). */
	static Object buiListTip(Req req) {
		JsonArray out = new JsonArray();
		for (JsonObject mn : req.managed()) {
			JsonObject m = req.store.find("merchants", "bui_id", Store.s(mn, "bui_id"));
			if (m != null) {
				JsonObject o = AccountActions.obj("bui_id", Store.s(m, "bui_id"));
				o.addProperty("bui_istakeout", Store.s(m, "bui_istakeout"));
				out.add(o);
			}
		}
		return out.size() == 1 ? out.get(0) : out;
	}

	/** The menu: the merchant's categories, each with its dishes on sale. */
	static Object itemList(Req req) {
		JsonObject m = merchant(req, req.get("bui_id"));
		JsonObject user = req.user();
		JsonArray out = new JsonArray();
		for (JsonObject c : req.store.where("item_classes", "bui_id", Store.s(m, "bui_id"))) {
			JsonArray items = new JsonArray();
			for (JsonObject it : req.store.where("items", "bic_id", Store.s(c, "bic_id"))) {
				if (Store.i(it, "bit_pause") == 1 || !Store.s(it, "bui_id").equals(Store.s(m, "bui_id"))) {
					continue;
				}
				JsonObject o = Store.pick(it, "bit_id", "bit_name", "bit_unit", "bit_pack_price", "bit_price", "bit_oprice",
						"bit_sales", "bit_dimg", "bit_desc", "bit_url", "bit_recom");
				o.addProperty("iscollection", user != null && collection(req.store, user, Store.s(it, "bit_id")) != null ? 1 : 0);
				JsonArray imgs = new JsonArray();
				imgs.add(Store.s(it, "bit_dimg"));
				o.add("bit_dimg_arr", imgs);
				o.addProperty("bic_ismi", 0);
				items.add(o);
			}
			if (items.size() == 0) {
				continue;
			}
			JsonObject o = Store.pick(c, "bic_id", "bic_name", "bic_pid");
			o.addProperty("ic_istype", Store.i(c, "bic_istype"));
			o.addProperty("bui_open_status", Store.i(m, "bui_open_status"));
			o.add("item_list", items);
			out.add(o);
		}
		return out;
	}

	private static JsonObject collection(Store store, JsonObject user, String bitId) {
		for (JsonObject c : store.where("item_collections", "bit_id", bitId)) {
			if (Store.s(c, "pus_id").equals(Store.s(user, "pus_id"))) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Take-out settings of the merchants in bui_id, with the address used (pa_id, else the
	 * default). The menu reads an array; the confirm screen, which asks together with
	 * puser_address_info, reads one object (several merchants: their delivery fees summed).
	 */
	static Object takeoutSet(Req req) {
		JsonObject user = req.user();
		int paId = 0;
		if (user != null) {
			JsonObject a = req.has("pa_id") ? req.store.find("addresses", "pa_id", req.get("pa_id")) : null;
			if (a == null || !Store.s(a, "pus_id").equals(Store.s(user, "pus_id"))) {
				a = defaultAddress(req.store, user);
			}
			paId = a == null ? 0 : Store.i(a, "pa_id");
		}
		JsonArray out = new JsonArray();
		double fees = 0;
		for (JsonObject m : merchants(req, req.get("bui_id"))) {
			JsonObject o = Store.pick(m, "bui_id", "bui_name", "bui_broadcast", "bui_takeout_free", "bui_takeout_notes",
					"bui_takeout_ship", "bui_takeout_money", "bui_istakeout");
			o.addProperty("bui_open_status", Store.i(m, "bui_open_status"));
			o.addProperty("pa_id", paId);
			fees += Store.d(m, "bui_takeout_money");
			out.add(o);
		}
		if (!Arrays.asList(req.get("A").split(",")).contains("puser_address_info")) {
			return out;
		}
		JsonObject one = out.size() > 0 ? out.get(0).getAsJsonObject() : new JsonObject();
		one.addProperty("bui_takeout_money", fees);
		return one;
	}

	/** status 1 when every merchant in bui_id delivers to the address pa_id. */
	static Object addrDistance(Req req) {
		JsonObject a = req.store.find("addresses", "pa_id", req.get("pa_id"));
		boolean ok = a != null && Store.s(a, "pus_id").equals(Store.s(req.user(), "pus_id"));
		List<JsonObject> buis = merchants(req, req.get("bui_id"));
		for (JsonObject m : buis) {
			ok &= inRange(m, a);
		}
		return Store.status(ok && !buis.isEmpty() ? 1 : 0);
	}

	/** status 1 keeps the dish among the caller's favourites, 0 drops it. */
	static Object collectItem(Req req) {
		JsonObject it = req.row("items", "bit_id", req.get("bit_id"), "No such dish");
		JsonObject user = req.user();
		JsonObject c = collection(req.store, user, Store.s(it, "bit_id"));
		if (req.num("status", 0) == 1 && c == null) {
			c = AccountActions.obj("pus_id", Store.i(user, "pus_id"));
			c.addProperty("bui_id", Store.i(it, "bui_id"));
			c.addProperty("bit_id", Store.i(it, "bit_id"));
			c.addProperty("pic_time", AccountActions.now());
			req.store.insert("item_collections", null, c);
		} else if (req.num("status", 0) == 0 && c != null) {
			req.store.delete("item_collections", c);
		}
		return Store.status(1);
	}

	// ---- cart and order ----

	/** The list of cart_data (a JSON array), decoded as often as it was encoded. */
	private static JsonArray cartData(Req req, boolean encoded) {
		String text = req.get("cart_data");
		try {
			if (encoded) {
				text = URLDecoder.decode(text, "UTF-8");
			}
			JsonElement e = JsonParser.parseString(text);
			if (e.isJsonArray()) {
				return e.getAsJsonArray();
			}
		} catch (Exception e) {
			// answered below
		}
		throw new Api.Refusal("The cart could not be read");
	}

	/** One merchant's part of a cart, priced from the menu (items not on sale are left out). */
	private static class Part {
		JsonObject merchant;
		JsonObject in;
		final List<JsonObject> items = new ArrayList<JsonObject>();
		final List<JsonObject> usedCoupons = new ArrayList<JsonObject>();
		double goods, pack, ship, coupons;

		double total() {
			return round(Math.max(0, goods + pack + ship - coupons));
		}
	}

	private static List<Part> price(Req req, JsonArray cart) {
		List<Part> parts = new ArrayList<Part>();
		for (JsonElement e : cart) {
			JsonObject in = e.getAsJsonObject();
			Part p = new Part();
			p.in = in;
			p.merchant = merchant(req, Store.s(in, "bui_id"));
			JsonArray list = in.has("item_list") && in.get("item_list").isJsonArray() ? in.getAsJsonArray("item_list") : new JsonArray();
			for (JsonElement ie : list) {
				JsonObject want = ie.getAsJsonObject();
				JsonObject it = req.store.find("items", "bit_id", Store.s(want, "bit_id"));
				int num = Store.i(want, "item_num");
				if (it == null || num <= 0 || Store.i(it, "bit_pause") == 1 || !Store.s(it, "bui_id").equals(Store.s(p.merchant, "bui_id"))) {
					continue;
				}
				JsonObject line = Store.pick(it, "bit_id", "bit_name", "bit_dimg", "bit_unit", "bit_oprice", "bit_pack_price");
				line.addProperty("item_num", num);
				line.addProperty("item_price", Store.d(it, "bit_price"));
				p.items.add(line);
				p.goods += num * Store.d(it, "bit_price");
				// packing is charged per dish line, as the cart adds it up
				p.pack += Store.d(it, "bit_pack_price");
			}
			p.goods = round(p.goods);
			p.pack = round(p.pack);
			p.ship = p.goods < Store.d(p.merchant, "bui_takeout_free") ? Store.d(p.merchant, "bui_takeout_money") : 0;
			parts.add(p);
		}
		return parts;
	}

	/** Why a merchant's part can't be ordered to the address (null: it can). */
	private static String hindrance(Part p, JsonObject address) {
		String name = Store.s(p.merchant, "bui_name");
		if (!open(p.merchant)) {
			return name + " takes no orders now";
		}
		if (address != null && !inRange(p.merchant, address)) {
			return name + " does not deliver to this address";
		}
		if (p.goods < Store.d(p.merchant, "bui_takeout_ship")) {
			return name + ": the minimum order is " + fmt(Store.d(p.merchant, "bui_takeout_ship"));
		}
		return null;
	}

	/** The cart as the menus price it now; cart_alert names what stops an order. */
	static Object checkCart(Req req) {
		JsonObject user = req.user();
		JsonObject address = req.store.find("addresses", "pa_id", req.get("pa_id"));
		if (address != null && !Store.s(address, "pus_id").equals(Store.s(user, "pus_id"))) {
			address = null;
		}
		StringBuilder alert = new StringBuilder();
		JsonArray data = new JsonArray();
		for (Part p : price(req, cartData(req, false))) {
			String why = hindrance(p, address);
			if (why != null) {
				alert.append(alert.length() > 0 ? "; " : "").append(why);
			}
			if (p.items.isEmpty() || !open(p.merchant)) {
				continue;
			}
			JsonObject o = Store.pick(p.merchant, "bui_id", "bui_name", "bui_takeout_free", "bui_takeout_money", "bui_takeout_ship");
			JsonArray items = new JsonArray();
			for (JsonObject line : p.items) {
				items.add(Store.pick(line, "bit_id", "bit_name", "bit_dimg", "item_num", "bit_unit", "item_price", "bit_oprice"));
			}
			o.add("item_list", items);
			data.add(o);
		}
		JsonObject out = AccountActions.obj("cart_alert", alert.toString());
		out.add("cart_data", data);
		return out;
	}

	/** A coupon of the caller that is unused and still valid today. */
	private static boolean valid(JsonObject c, JsonObject user) {
		return Store.s(c, "pus_id").equals(Store.s(user, "pus_id")) && Store.i(c, "status") == 0 && Store.i(c, "pc_isover") == 0
				&& Store.s(c, "pc_end_time").compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())) >= 0;
	}

	/** The caller's coupons usable on this take-out order (bui_data: [{bui_id, order_money}]). */
	static Object coupons(Req req) {
		JsonObject user = req.user();
		Map<String, Double> money = new LinkedHashMap<String, Double>();
		double total = 0;
		try {
			for (JsonElement e : JsonParser.parseString(req.get("bui_data")).getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				money.put(Store.s(o, "bui_id"), Store.d(o, "order_money"));
				total += Store.d(o, "order_money");
			}
		} catch (RuntimeException e) {
			for (String id : req.get("bui_id").split(",")) {
				money.put(id.trim(), 0d);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : req.store.table("coupons")) {
			if (!valid(c, user)) {
				continue;
			}
			String bui = Store.s(c, "bui_id");
			boolean general = "0".equals(bui) || bui.isEmpty();
			double base = general ? total : money.containsKey(bui) ? money.get(bui) : -1;
			if (base < 0 || base < Store.d(c, "pc_limit_money")) {
				continue;
			}
			JsonObject o = c.deepCopy();
			o.addProperty("max_money", Store.d(c, "pc_limit_money"));
			o.addProperty("min_money", Store.d(c, "pc_fac_money"));
			o.addProperty("is_have", 1);
			JsonObject m = general ? null : req.store.find("merchants", "bui_id", bui);
			o.addProperty("use_range_alert", m == null ? "All shops" : Store.s(m, "bui_name"));
			out.add(o);
		}
		return out;
	}

	/**
	 * Places the order: one takeout_orders row a merchant (to_num; pay_num = the number paid, shared
	 * by the rows of one cart; pus_id, bui_id, bui_name, pa_id, to_name, to_phone, to_address,
	 * to_lat, to_lot, isatonce, to_send_time, to_reason, to_invoice, invoice_title, pay_code ("cod"
	 * or "online"), pay_type (the way it was paid), to_goods_money = to_actual_money, to_pack_money,
	 * to_ship_money, to_fac_money (coupons), to_total, item_count, bit_name (first dish), pc_nums,
	 * to_status, to_ispay, to_first_time, to_status_time) with its dishes in item_list (bit_id,
	 * bit_name, bit_price, bit_num, bit_pack_price, bit_unit, bit_dimg). Cash on delivery
	 * and fully covered orders need no payment (ispay 0); else the payment intent waits (ispay 1).
	 */
	static Object takeout(Req req) {
		JsonObject user = req.user();
		JsonObject address = address(req, req.get("pa_id"));
		List<Part> parts = price(req, cartData(req, true));
		if (parts.isEmpty()) {
			throw new Api.Refusal("The cart is empty");
		}
		boolean cod = "cod".equals(req.get("pay_code"));
		for (Part p : parts) {
			String why = p.items.isEmpty() ? Store.s(p.merchant, "bui_name") + ": none of these dishes is on sale" : hindrance(p, address);
			if (why != null) {
				throw new Api.Refusal(why);
			}
			if (cod && Store.i(p.merchant, "bui_pay") == 1) {
				throw new Api.Refusal(Store.s(p.merchant, "bui_name") + " takes online payment only");
			}
			if (!cod && Store.i(p.merchant, "bui_pay") == 0) {
				throw new Api.Refusal(Store.s(p.merchant, "bui_name") + " takes cash on delivery only");
			}
		}
		int invoice = req.num("to_invoice", 0);
		if (invoice == 2 && !req.has("invoice_title")) {
			throw new Api.Refusal("Enter the invoice title");
		}
		useCoupons(req, user, parts, cod);

		String now = AccountActions.now();
		String payNum = parts.size() == 1 ? null : "TP" + (10000 + req.store.nextId("payments", "pay_id"));
		double total = 0;
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Part p : parts) {
			int id = req.store.nextId("takeout_orders", "to_id");
			String toNum = "TO" + (10000 + id);
			JsonObject o = AccountActions.obj("to_id", id);
			o.addProperty("to_num", toNum);
			o.addProperty("pay_num", payNum == null ? toNum : payNum);
			o.addProperty("pus_id", Store.i(user, "pus_id"));
			o.addProperty("bui_id", Store.i(p.merchant, "bui_id"));
			o.addProperty("bui_name", Store.s(p.merchant, "bui_name"));
			o.addProperty("pa_id", Store.i(address, "pa_id"));
			o.addProperty("to_name", Store.s(address, "pus_rname"));
			o.addProperty("to_phone", Store.s(address, "pus_phone"));
			o.addProperty("to_address", Store.s(address, "pa_address"));
			o.addProperty("to_lat", Store.d(address, "pa_lat"));
			o.addProperty("to_lot", Store.d(address, "pa_lot"));
			boolean atOnce = !"0".equals(Store.s(p.in, "isatonce"));
			o.addProperty("isatonce", atOnce ? 1 : 0);
			o.addProperty("to_send_time", atOnce ? "" : Store.s(p.in, "to_send_time"));
			o.addProperty("to_reason", Store.s(p.in, "to_reason"));
			o.addProperty("to_invoice", invoice);
			o.addProperty("invoice_title", invoice == 2 ? req.get("invoice_title") : "");
			o.addProperty("pay_code", cod ? "cod" : "online");
			o.addProperty("pay_type", cod ? "cod" : "");
			o.addProperty("to_goods_money", p.goods);
			o.addProperty("to_actual_money", p.goods);
			o.addProperty("to_pack_money", p.pack);
			o.addProperty("to_ship_money", p.ship);
			o.addProperty("to_fac_money", round(p.coupons));
			o.addProperty("to_total", p.total());
			int count = 0;
			StringBuilder pcs = new StringBuilder();
			for (JsonObject c : p.usedCoupons) {
				pcs.append(pcs.length() > 0 ? "," : "").append(Store.s(c, "pc_num"));
				c.addProperty("status", 1);
				c.addProperty("pc_use_order", toNum);
			}
			o.addProperty("pc_nums", pcs.toString());
			JsonArray list = new JsonArray();
			for (JsonObject line : p.items) {
				count += Store.i(line, "item_num");
				JsonObject item = AccountActions.obj("bit_id", Store.i(line, "bit_id"));
				item.addProperty("bit_name", Store.s(line, "bit_name"));
				item.addProperty("bit_price", Store.d(line, "item_price"));
				item.addProperty("bit_num", Store.i(line, "item_num"));
				item.addProperty("bit_pack_price", Store.d(line, "bit_pack_price"));
				item.addProperty("bit_unit", Store.s(line, "bit_unit"));
				item.addProperty("bit_dimg", Store.s(line, "bit_dimg"));
				list.add(item);
				JsonObject dish = req.store.find("items", "bit_id", Store.s(line, "bit_id"));
				dish.addProperty("bit_sales", Store.i(dish, "bit_sales") + Store.i(line, "item_num"));
			}
			o.add("item_list", list);
			o.addProperty("item_count", count);
			o.addProperty("bit_name", Store.s(p.items.get(0), "bit_name"));
			o.addProperty("to_status", WAIT_PAY);
			o.addProperty("to_ispay", 0);
			o.addProperty("to_first_time", now);
			o.addProperty("to_status_time", now);
			req.store.insert("takeout_orders", null, o);
			rows.add(o);
			total += p.total();
		}
		total = round(total);
		String num = Store.s(rows.get(0), "pay_num");
		JsonObject intent = intent(req.store, num, "takeout", Store.i(user, "pus_id"), total);
		boolean paid = cod || total == 0;
		if (paid) {
			intent.addProperty("pay_code", cod ? "cod" : "coupon");
			settle(req.store, intent);
		}
		JsonObject out = AccountActions.obj("to_num", num);
		out.addProperty("to_total", total);
		out.addProperty("pp_isreward", 0);
		out.addProperty("ispay", paid ? 0 : 1);
		out.addProperty("to_first_time", now);
		return out;
	}

	/**
	 * Checks the coupons of pc_nums and takes their value off the parts (a shop's coupon off its
	 * shop, a general one off the first parts); the order marks them used (status 1, pc_use_order).
	 */
	private static void useCoupons(Req req, JsonObject user, List<Part> parts, boolean cod) {
		List<JsonObject> used = new ArrayList<JsonObject>();
		if (!req.has("pc_nums")) {
			return;
		}
		double goods = 0;
		for (Part p : parts) {
			goods += p.goods;
		}
		for (String n : req.get("pc_nums").split(",")) {
			JsonObject c = req.store.find("coupons", "pc_num", n.trim());
			if (c == null || !valid(c, user) || used.contains(c)) {
				throw new Api.Refusal("Coupon " + n.trim() + " can't be used");
			}
			if (Store.i(c, cod ? "pc_iscod" : "pc_isonline") != 1) {
				throw new Api.Refusal("Coupon " + n.trim() + " is not for " + (cod ? "cash on delivery" : "online payment"));
			}
			String bui = Store.s(c, "bui_id");
			boolean general = "0".equals(bui) || bui.isEmpty();
			Part target = null;
			for (Part p : parts) {
				if (!general && Store.s(p.merchant, "bui_id").equals(bui)) {
					target = p;
				}
			}
			if ((!general && target == null) || (general ? goods : target.goods) < Store.d(c, "pc_limit_money")) {
				throw new Api.Refusal("Coupon " + n.trim() + " can't be used on this order");
			}
			double left = Store.d(c, "pc_fac_money");
			for (Part p : general ? parts : Arrays.asList(target)) {
				double take = Math.min(left, p.goods + p.pack + p.ship - p.coupons);
				p.coupons += take;
				left -= take;
			}
			(general ? parts.get(0) : target).usedCoupons.add(c);
			used.add(c);
		}
	}

	// ---- payment (shared) ----

	/**
	 * The payment intent of an order (payments: pay_id, order_num, type, pus_id, amount, pay_code,
	 * state 0 unpaid / 1 paid, pay_first_time, pay_time), made on first use, its amount kept up to
	 * date. Other domains call this when they create an order that is paid through order_payment
	 * or pay(), and register what paying does with onPaid(type, ...).
	 */
	public static JsonObject intent(Store store, String orderNum, String type, int pusId, double amount) {
		JsonObject p = store.find("payments", "order_num", orderNum);
		if (p == null) {
			p = AccountActions.obj("pay_id", store.nextId("payments", "pay_id"));
			p.addProperty("order_num", orderNum);
			p.addProperty("type", type);
			p.addProperty("pus_id", pusId);
			p.addProperty("pay_code", "");
			p.addProperty("state", 0);
			p.addProperty("pay_first_time", AccountActions.now());
			p.addProperty("pay_time", "");
			store.insert("payments", null, p);
		}
		p.addProperty("amount", round(amount));
		return p;
	}

	/** What paying an intent of the type does to its order (registered at start). */
	public static void onPaid(String type, BiConsumer<Store, JsonObject> handler) {
		PAID.put(type, handler);
	}

	/** Marks the intent paid now and lets its domain update the order. */
	private static void settle(Store store, JsonObject intent) {
		intent.addProperty("state", 1);
		intent.addProperty("pay_time", AccountActions.now());
		BiConsumer<Store, JsonObject> h = PAID.get(Store.s(intent, "type"));
		if (h != null) {
			h.accept(store, intent);
		}
	}

	/**
	 * Answers a *_payment request for the intent with the pay way of pay_code: a balance payment
	 * ("account") is paid at once when the balance covers it; Alipay, WeChat and UnionPay get the
	 * order data their SDK would take, and the intent stays unpaid until pay_return reports it paid.
	 */
	public static JsonObject pay(Req req, JsonObject intent) {
		String code = req.get("pay_code");
		if (Store.i(intent, "state") == 1) {
			throw new Api.Refusal("This order is already paid");
		}
		if (req.store.find("pay_ways", "pay_code", code) == null) {
			throw new Api.Refusal("Choose a way to pay");
		}
		String num = Store.s(intent, "order_num");
		double amount = Store.d(intent, "amount");
		intent.addProperty("pay_code", code);
		JsonObject out = AccountActions.obj("pay_code", code);
		if ("account".equals(code)) {
			JsonObject user = req.store.find("users", "pus_id", Store.s(intent, "pus_id"));
			if (Store.d(user, "pua_money") < amount) {
				throw new Api.Refusal("Your balance is too low for this payment");
			}
			user.addProperty("pua_money", round(Store.d(user, "pua_money") - amount));
			settle(req.store, intent);
			out.addProperty("code", num);
		} else if ("weixin".equals(code)) {
			JsonObject wx = AccountActions.obj("appid", "YOUR_WECHAT_APP_ID");
			wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			wx.addProperty("partnerid", "1000000001");
			wx.addProperty("prepayid", "wx" + Store.s(intent, "pay_id") + num);
			wx.addProperty("noncestr", md5(num + System.nanoTime()).substring(0, 16));
			wx.addProperty("package", "Sign=WXPay");
			wx.addProperty("sign", md5(num + amount).toUpperCase(Locale.ROOT));
			out.add("code", wx);
		} else if ("unionpay".equals(code)) {
			out.addProperty("code", String.format(Locale.US, "%021d", 100000L * Store.i(intent, "pay_id") + 7));
		} else {
			out.addProperty("code", "out_trade_no=\"" + num + "\"&subject=\"Order " + num + "\"&total_fee=\""
					+ fmt(amount) + "\"&payment_type=\"1\"");
		}
		out.addProperty("order_first_time", Store.s(intent, "pay_first_time"));
		return out;
	}

	/** Pays an order by its number (a take-out order, or an intent another domain made). */
	static Object orderPayment(Req req) {
		String num = req.need("order_num", "No order to pay");
		JsonObject intent = req.store.find("payments", "order_num", num);
		List<JsonObject> orders = req.store.where("takeout_orders", "pay_num", num);
		if (intent == null && !orders.isEmpty()) {
			double total = 0;
			for (JsonObject o : orders) {
				total += Store.d(o, "to_total");
			}
			intent = intent(req.store, num, "takeout", Store.i(orders.get(0), "pus_id"), total);
		}
		if (intent == null || !Store.s(intent, "pus_id").equals(Store.s(req.user(), "pus_id"))) {
			throw new Api.Refusal("No such order");
		}
		return pay(req, intent);
	}

	/** The pay ways asked for (pay_code list), in the table's order. */
	static Object paymentList(Req req) {
		List<String> asked = Arrays.asList(req.get("pay_code").split(","));
		JsonArray out = new JsonArray();
		for (JsonObject w : req.store.table("pay_ways")) {
			if (!req.has("pay_code") || asked.contains(Store.s(w, "pay_code"))) {
				out.add(Store.pick(w, "pay_code", "pay_title", "pay_desc"));
			}
		}
		return out;
	}

	/**
	 * The app's return from a pay SDK that answered paid: order_num is the MD5 of the order
	 * number. Marks the intent paid (its domain updates the order) and answers it.
	 */
	static Object payReturn(Req req) {
		JsonObject intent = null;
		for (JsonObject p : req.store.where("payments", "pus_id", Store.s(req.user(), "pus_id"))) {
			if (md5(Store.s(p, "order_num")).equalsIgnoreCase(req.get("order_num"))) {
				intent = p;
			}
		}
		if (intent == null) {
			throw new Api.Refusal("No payment for this order");
		}
		if (Store.i(intent, "state") == 0) {
			if (req.has("pay_code")) {
				intent.addProperty("pay_code", req.get("pay_code"));
			}
			settle(req.store, intent);
		}
		JsonObject out = Store.pick(intent, "order_num", "pay_code", "amount", "pay_time");
		out.addProperty("ispay", 1);
		out.addProperty("status", 1);
		return out;
	}

	// ---- helpers ----

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String fmt(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
