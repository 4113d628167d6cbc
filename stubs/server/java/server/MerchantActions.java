// The backend's working replacement (tests and the start command): the merchant centre: shops, incoming payments, products, staff, money and take-out management.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * What a manager (the B token, managers table) does for a shop. Tables of its own (seed.json):
 * <ul>
 * <li>bui_accounts, the shop's account entries: bd_id, bui_id, order_num, bd_type (0 income, 1
 * withdrawal), bd_order_type (80 take-out order, 81 bill, 86 stored-value card, 90 withdrawal),
 * bd_title, bd_fac_money (what the customer's order was worth), bd_settle_dis (the platform's fee),
 * bd_money (what the shop got or took out), bd_new_money (the balance after it), pay_code,
 * bd_pay_form, bd_phone, pus_name, bd_blank (the bank card of a withdrawal), bd_first_time and
 * wst_id (the withdrawal that paid it out, 0 while it is still in the balance).</li>
 * <li>bui_cards, the shop's bank cards: wsc_id, bui_id, wsc_user, wsc_num (whole number),
 * wsc_address (the bank), wsc_isdefault.</li>
 * <li>settlements, the withdrawals: wst_id, bui_id, wsc_id, wst_money, wst_begin, wst_end (dates of
 * the entries paid out), wst_tran_nums (their count), time.</li>
 * </ul>
 * The balance is the merchant row's bia_money. What customers paid (bills, stored-value cards,
 * received online take-out orders) comes into it, less the platform's fee (1 - bui_settle_dis),
 * when the shop's money is next looked at (credit()). Income of earlier days can be withdrawn:
 * a withdrawal takes all of it to a bank card and lowers the balance by as much. Take-out: the
 * merchant row's bui_istakeout and bui_isgz (1 = the platform's couriers deliver, so take-out opens
 * at once; else saving the take-out settings opens it); orders go 1 waiting, 7 accepted or 4 refused.
 * Staff are the shop's managers rows other than its owner's (ml_type 1).
 */
public class MerchantActions {
	static final int TAKEOUT = 80, BILL = 81, STORED = 86, WITHDRAWAL = 90;
	private static final String ACCOUNTS = "bui_accounts", CARDS = "bui_cards", SETTLEMENTS = "settlements";

	public static void register(Backend b) {
		Api api = b.api();
		api.on("get_buis_tip", true, MerchantActions::buisTip);
		api.on("get_bui_tip", true, MerchantActions::buiTip);

		api.on("buser_takeout_list", true, MerchantActions::takeoutList);
		api.on("buser_takeout_detail", true, req -> takeoutDetail(req.store, order(req)));
		api.on("buser_takeout_receive", true, MerchantActions::takeoutReceive);
		api.on("get_bui_is", true, req -> {
			JsonObject out = AccountActions.obj("bui_isgz", Store.i(shop(req), "bui_isgz"));
			out.addProperty("bui_istakeout", Store.i(shop(req), "bui_istakeout"));
			return out;
		});
		api.on("buser_open_takeout", true, req -> {
			shop(req).addProperty("bui_istakeout", 1);
			return Store.status(1);
		});
		api.on("get_bui_takeout_info", true, req -> Store.pick(shop(req), "bui_isinvoice", "bui_istakeout", "bui_pay",
				"bui_takeout_distance", "bui_takeout_free", "bui_takeout_money", "bui_takeout_notes", "bui_takeout_ship"));
		api.on("bui_takeout_info_update", true, MerchantActions::takeoutInfoUpdate);

		api.on("item_class_manage", true, MerchantActions::classList);
		api.on("item_class_add", true, req -> {
			JsonObject bui = shop(req);
			JsonObject c = AccountActions.obj("bui_id", Store.i(bui, "bui_id"));
			c.addProperty("bic_name", className(req, bui, null));
			c.addProperty("bic_pid", 0);
			c.addProperty("bic_istype", 1);
			req.store.insert("item_classes", "bic_id", c);
			return Store.pick(c, "bic_id");
		});
		api.on("item_class_update", true, req -> {
			JsonObject c = itemClass(req, shop(req));
			c.addProperty("bic_name", className(req, shop(req), c));
			return Store.status(1);
		});
		api.on("item_class_del", true, req -> {
			JsonObject c = itemClass(req, shop(req));
			for (JsonObject item : req.store.where("items", "bic_id", Store.s(c, "bic_id"))) {
				req.store.delete("items", item);
			}
			req.store.delete("item_classes", c);
			return Store.status(1);
		});
		api.on("item_buser_list", true, req -> menu(req.store, shop(req), true));
		api.on("get_bui_item_list", false, req -> menu(req.store, merchant(req), false));
		api.on("item_buser_search", true, req -> search(req, shop(req), true));
		api.on("get_bui_item_search", false, req -> search(req, merchant(req), false));
		api.on("item_buser_add", true, MerchantActions::saveItem);
		api.on("item_buser_update", true, MerchantActions::saveItem);
		api.on("item_buser_del", true, req -> {
			req.store.delete("items", item(req, shop(req)));
			return AccountActions.obj("status", "1");
		});

		api.on("perpay_buser_list", true, MerchantActions::billList);
		api.on("perpay_buser_info", true, req -> {
			JsonObject bill = bill(req);
			bill.addProperty("pp_isread", 1);
			bill.addProperty("pp_confirm", 1);
			JsonObject out = PerpayActions.billInfo(req.store, bill);
			out.addProperty("pp_pay_form", Store.s(bill, "pp_pay_alert"));
			return out;
		});
		api.on("perpay_buser_update", true, MerchantActions::billUpdate);
		api.on("puser_stored_buser_list", true, MerchantActions::storedList);
		api.on("puser_stored_buser_info", true, MerchantActions::storedInfo);

		api.on("get_bui_account_list", true, MerchantActions::accountList);
		api.on("get_bui_account_detail", true, req -> {
			JsonObject bui = money(req);
			for (JsonObject e : req.store.where(ACCOUNTS, "order_num", req.get("order_num"))) {
				if (Store.s(e, "bui_id").equals(Store.s(bui, "bui_id")) && Store.s(e, "bd_type").equals(req.get("bd_type"))) {
					return entry(req.store, e);
				}
			}
			throw new Api.Refusal("No such account entry");
		});
		api.on("get_bui_settlement", true, MerchantActions::settlementList);
		api.on("get_bui_settlement_list", true, req -> entries(req, e -> Store.s(e, "wst_id").equals(req.get("wst_id")) && Store.i(e, "bd_type") == 0));
		api.on("get_bui_income_list", true, req -> entries(req, e -> pending(e)));
		api.on("get_bui_idcard_list", true, MerchantActions::cardList);
		api.on("bui_idcard_add", true, MerchantActions::cardAdd);
		api.on("bui_idcard_del", true, req -> {
			JsonObject card = card(req, owner(req));
			req.store.delete(CARDS, card);
			List<JsonObject> left = req.store.where(CARDS, "bui_id", Store.s(card, "bui_id"));
			if (Store.i(card, "wsc_isdefault") == 1 && !left.isEmpty()) {
				left.get(0).addProperty("wsc_isdefault", 1);
			}
			return Store.status(1);
		});
		api.on("bui_idcard_chanage_default", true, req -> {
			JsonObject card = card(req, owner(req));
			for (JsonObject c : req.store.where(CARDS, "bui_id", Store.s(card, "bui_id"))) {
				c.addProperty("wsc_isdefault", c == card ? 1 : 0);
			}
			return Store.status(1);
		});
		api.on("settlement", true, MerchantActions::withdraw);

		api.on("get_manage_list", true, MerchantActions::staffList);
		api.on("manage_buser_add", true, req -> {
			JsonObject bui = staffAdmin(req);
			JsonObject m = AccountActions.obj("bui_id", Store.i(bui, "bui_id"));
			fillStaff(req, m);
			m.addProperty("ml_type", 2);
			req.store.insert("managers", "mn_id", m);
			return Store.pick(m, "mn_id");
		});
		api.on("manage_buser_update", true, req -> {
			fillStaff(req, staff(req, staffAdmin(req)));
			return Store.status(1);
		});
		api.on("manage_buser_del", true, req -> {
			req.store.delete("managers", staff(req, staffAdmin(req)));
			return Store.status(1);
		});
		b.serve("/merchant/", ex -> page(b.store(), ex));
	}

	// ---- shops ----

	/** The merchant of bui_id that B manages (NOLOGIN when it manages none of that id). */
	static JsonObject shop(Req req) {
		return req.store.find("merchants", "bui_id", Store.s(req.requireManager(), "bui_id"));
	}

	/** As shop(), for the owner only (money and bank cards). */
	private static JsonObject owner(Req req) {
		if (Store.i(req.requireManager(), "ml_type") != 1) {
			throw new Api.Refusal("Only the shop owner can do this");
		}
		return shop(req);
	}

	/** Any merchant by bui_id (the customer's menu). */
	private static JsonObject merchant(Req req) {
		JsonObject bui = req.row("merchants", "bui_id", req.need("bui_id", "No shop given"), "No such shop");
		return bui;
	}

	/** Whether B manages the merchant of the row. */
	private static boolean manages(Req req, JsonObject row) {
		for (JsonObject m : req.managed()) {
			if (row != null && Store.s(m, "bui_id").equals(Store.s(row, "bui_id"))) {
				return true;
			}
		}
		return false;
	}

	/** The unread and confirmed state of each shop B manages (the user tab's dots). */
	static Object buisTip(Req req) {
		JsonArray out = new JsonArray();
		for (JsonObject m : req.managed()) {
			JsonObject tip = AccountActions.obj("bui_id", Store.i(m, "bui_id"));
			tip.addProperty("pp_isread", unreadBills(req.store, Store.s(m, "bui_id")) > 0 ? 1 : 0);
			out.add(tip);
		}
		return out;
	}

	private static int unreadBills(Store store, String buiId) {
		int n = 0;
		for (JsonObject bill : store.where("perpay_bills", "bui_id", buiId)) {
			n += Store.i(bill, "pp_ispay") == 1 && Store.i(bill, "pp_isread") == 0 && Store.i(bill, "pp_buser_deleted") == 0 ? 1 : 0;
		}
		return n;
	}

	/** The shop's home: balance, take-out orders waiting, flags, web tools and the money summary. */
	static Object buiTip(Req req) {
		JsonObject manager = req.requireManager();
		JsonObject bui = shop(req);
		Store store = req.store;
		String id = Store.s(bui, "bui_id"), base = store.base() + "/merchant/";
		credit(store, bui);
		int waiting = 0;
		for (JsonObject o : store.where("takeout_orders", "bui_id", id)) {
			waiting += Store.i(o, "to_status") == 1 ? 1 : 0;
		}
		JsonObject out = AccountActions.obj("account_total", Store.d(bui, "bia_money"));
		out.addProperty("takeout_pending", waiting);
		out.addProperty("bui_istakeout", Store.i(bui, "bui_istakeout"));
		out.addProperty("bui_isbuser", Store.i(manager, "ml_type") == 1 ? "1" : "0");
		out.addProperty("school_isopen", 1);
		out.addProperty("school_address", store.base() + "/pages/mer_school.html");
		out.addProperty("stored_url", Store.i(bui, "bui_isstore") == 1 ? base + "stored?bui_id=" + id : "");
		out.addProperty("pp_isread", unreadBills(store, id) > 0 ? 1 : 0);
		out.addProperty("waiter_url", base + "waiter?bui_id=" + id);
		out.addProperty("iwt_url", base + "takeout?bui_id=" + id);
		out.addProperty("member_url", Store.i(bui, "bui_ismember") == 1 ? base + "member?bui_id=" + id : "");
		out.addProperty("bui_isbank", store.where(CARDS, "bui_id", id).isEmpty() ? "0" : "1");
		out.addProperty("bui_iswithdraw", Store.s(bui, "wsp_password").isEmpty() ? "0" : "1");
		double income = 0, withdrawn = 0;
		for (JsonObject e : store.where(ACCOUNTS, "bui_id", id)) {
			income += pending(e) ? Store.d(e, "bd_money") : 0;
		}
		for (JsonObject s : store.where(SETTLEMENTS, "bui_id", id)) {
			withdrawn += Store.d(s, "wst_money");
		}
		List<JsonObject> due = withdrawable(store, id);
		out.addProperty("income_total", TakeoutActions.round(income));
		out.addProperty("wst_total", TakeoutActions.round(withdrawn));
		out.addProperty("wst_money", Math.min(sum(due), Store.d(bui, "bia_money")));
		out.addProperty("wst_begin", due.isEmpty() ? "" : day(due.get(0)));
		out.addProperty("wst_end", due.isEmpty() ? "" : day(due.get(due.size() - 1)));
		return out;
	}

	// ---- take-out orders ----

	/** The shop's order of to_num, or a refusal. */
	private static JsonObject order(Req req) {
		JsonObject bui = shop(req);
		JsonObject o = req.store.find(UserCenterActions.ORDERS, "to_num", req.need("to_num", "No order given"));
		if (o == null || !Store.s(o, "bui_id").equals(Store.s(bui, "bui_id"))) {
			throw new Api.Refusal("No such order");
		}
		return o;
	}

	/** status 0: orders under way (waiting 1, accepted 7, on the way 2); 1: done (3) or closed (4). Newest first. */
	static Object takeoutList(Req req) {
		JsonObject bui = shop(req);
		boolean done = "1".equals(req.get("status"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : req.store.where(UserCenterActions.ORDERS, "bui_id", Store.s(bui, "bui_id"))) {
			int st = Store.i(o, "to_status");
			if (done ? st == 3 || st == 4 : st == 1 || st == 2 || st == 7) {
				list.add(o);
			}
		}
		list.sort(Comparator.comparing((JsonObject o) -> Store.s(o, "to_first_time")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject o : req.page(list)) {
			out.add(UserCenterActions.orderInfo(req.store, o));
		}
		return out;
	}

	/** The order as the customer sees it, with the platform's rate and what the shop gets. */
	private static JsonObject takeoutDetail(Store store, JsonObject o) {
		JsonObject out = UserCenterActions.orderInfo(store, o);
		double rate = Store.d(store.find("merchants", "bui_id", Store.s(o, "bui_id")), "bui_settle_dis");
		out.addProperty("to_settle_dis", String.valueOf(rate));
		out.addProperty("to_dis_money", money(Store.d(o, "to_total") * rate));
		return out;
	}

	/**
	 * receive 1 accepts a waiting order (7), 0 refuses it (4): its coupons can be used again and
	 * an order paid from the account balance is paid back.
	 */
	static Object takeoutReceive(Req req) {
		JsonObject o = order(req);
		if (Store.i(o, "to_status") != 1) {
			throw new Api.Refusal("This order is no longer waiting for you");
		}
		boolean accept = "1".equals(req.get("receive"));
		o.addProperty("to_status", accept ? 7 : 4);
		o.addProperty("to_status_time", AccountActions.now());
		PushPeer.notify(req.store, Store.s(o, "pus_id"), "delivery_info", "Take-out order " + Store.s(o, "to_num") + (accept ? " was taken" : " was refused"), "key_id", Store.s(o, "to_num"));
		if (!accept) {
			for (JsonObject c : req.store.where("coupons", "pc_use_order", Store.s(o, "to_num"))) {
				c.addProperty("status", 0);
				c.remove("pc_use_order");
			}
			JsonObject paid = req.store.find("payments", "order_num", Store.s(o, "pay_num"));
			if (Store.i(o, "to_ispay") == 1 && "account".equals(Store.s(paid, "pay_code"))) {
				JsonObject user = req.store.find("users", "pus_id", Store.s(o, "pus_id"));
				user.addProperty("pua_money", TakeoutActions.round(Store.d(user, "pua_money") + Store.d(o, "to_total")));
			}
		}
		return AccountActions.obj("status", "1");
	}

	/** Saves the take-out settings (flavour is the delivery fee); saving them opens take-out. */
	static Object takeoutInfoUpdate(Req req) {
		JsonObject bui = shop(req);
		double minimum = req.dec("bui_takeout_ship", 0), distance = req.dec("bui_takeout_distance", 0);
		int pay = req.num("bui_pay", -1);
		if (minimum <= 0) {
			throw new Api.Refusal("Enter the minimum order");
		}
		if (distance <= 0) {
			throw new Api.Refusal("Enter the delivery range");
		}
		if (pay < 0 || pay > 2) {
			throw new Api.Refusal("Choose how customers pay");
		}
		bui.addProperty("bui_takeout_money", req.dec("flavour", 0));
		bui.addProperty("bui_takeout_ship", minimum);
		bui.addProperty("bui_takeout_distance", (int) Math.round(distance));
		bui.addProperty("bui_takeout_free", req.dec("bui_takeout_free", 0));
		bui.addProperty("bui_pay", pay);
		bui.addProperty("bui_isinvoice", req.num("bui_isinvoice", 0));
		bui.addProperty("bui_takeout_notes", req.get("bui_takeout_notes"));
		bui.addProperty("bui_istakeout", 1);
		return Store.status(1);
	}

	// ---- products and categories ----

	private static List<JsonObject> classes(Store store, JsonObject bui) {
		List<JsonObject> list = store.where("item_classes", "bui_id", Store.s(bui, "bui_id"));
		list.sort(Comparator.comparingInt(c -> Store.i(c, "bic_id")));
		return list;
	}

	static Object classList(Req req) {
		JsonArray out = new JsonArray();
		for (JsonObject c : classes(req.store, shop(req))) {
			JsonObject row = Store.pick(c, "bic_id", "bic_name", "bic_pid", "bic_istype");
			row.addProperty("item_num", req.store.where("items", "bic_id", Store.s(c, "bic_id")).size());
			out.add(row);
		}
		return out;
	}

	/** The shop's category of bic_id, or a refusal. */
	private static JsonObject itemClass(Req req, JsonObject bui) {
		JsonObject c = req.store.find("item_classes", "bic_id", req.get("bic_id"));
		if (c == null || !Store.s(c, "bui_id").equals(Store.s(bui, "bui_id"))) {
			throw new Api.Refusal("No such category");
		}
		return c;
	}

	/** bic_name, unless empty or another category of the shop has it. */
	private static String className(Req req, JsonObject bui, JsonObject self) {
		String name = req.need("bic_name", "Enter the category name");
		for (JsonObject c : classes(req.store, bui)) {
			if (c != self && Store.s(c, "bic_name").equalsIgnoreCase(name)) {
				throw new Api.Refusal("There is already a category of this name");
			}
		}
		return name;
	}

	private static JsonObject itemRow(JsonObject item) {
		JsonObject row = Store.pick(item, "bit_id", "bic_id", "bit_name", "bit_price", "bit_oprice", "bit_dimg", "bit_pause", "bit_desc");
		JsonArray images = new JsonArray();
		if (!Store.s(item, "bit_dimg").isEmpty()) {
			images.add(Store.s(item, "bit_dimg"));
		}
		row.add("bit_dimg_arr", images);
		return row;
	}

	/** The menu by category: the manager sees every category and paused dish, a customer what is on sale. */
	static Object menu(Store store, JsonObject bui, boolean manage) {
		JsonArray out = new JsonArray();
		for (JsonObject c : classes(store, bui)) {
			JsonArray items = new JsonArray();
			for (JsonObject item : store.where("items", "bic_id", Store.s(c, "bic_id"))) {
				if (manage || Store.i(item, "bit_pause") != 1) {
					items.add(itemRow(item));
				}
			}
			if (manage || items.size() > 0) {
				JsonObject row = Store.pick(c, "bic_id", "bic_name", "bic_pid");
				row.add("item_list", items);
				out.add(row);
			}
		}
		return out;
	}

	/** The shop's dishes whose name holds key_word. */
	static Object search(Req req, JsonObject bui, boolean manage) {
		String word = req.need("key_word", "Enter a word to search for").toLowerCase(Locale.ROOT);
		JsonArray out = new JsonArray();
		for (JsonObject item : req.store.where("items", "bui_id", Store.s(bui, "bui_id"))) {
			if (Store.s(item, "bit_name").toLowerCase(Locale.ROOT).contains(word) && (manage || Store.i(item, "bit_pause") != 1)) {
				out.add(itemRow(item));
			}
		}
		return out;
	}

	/** The shop's dish of bit_id, or a refusal. */
	private static JsonObject item(Req req, JsonObject bui) {
		JsonObject item = req.store.find("items", "bit_id", req.get("bit_id"));
		if (item == null || !Store.s(item, "bui_id").equals(Store.s(bui, "bui_id"))) {
			throw new Api.Refusal("No such product");
		}
		return item;
	}

	/** Adds a dish (no bit_id) or changes one, with the uploaded picture when there is one. */
	static Object saveItem(Req req) {
		JsonObject bui = shop(req);
		boolean add = "item_buser_add".equals(req.get("A"));
		JsonObject item = add ? AccountActions.obj("bui_id", Store.i(bui, "bui_id")) : item(req, bui);
		String name = req.need("bit_name", "Enter the product name");
		double price = req.dec("bit_price", 0);
		if (price <= 0) {
			throw new Api.Refusal("Enter the product price");
		}
		JsonObject c = itemClass(req, bui);
		item.addProperty("bit_name", name);
		item.addProperty("bit_price", price);
		item.addProperty("bic_id", Store.i(c, "bic_id"));
		if (req.has("bit_pause")) {
			item.addProperty("bit_pause", req.num("bit_pause", 0));
		}
		byte[] image = req.files.get("uploadfile");
		if (image != null && image.length > 0) {
			item.addProperty("bit_dimg", req.store.saveFile("bit", image, "png"));
		}
		if (add) {
			item.addProperty("bsc_id", 0);
			item.addProperty("bit_oprice", price);
			item.addProperty("bit_pack_price", 0);
			item.addProperty("bit_unit", "");
			item.addProperty("bit_desc", "");
			item.addProperty("bit_sales", 0);
			item.addProperty("bit_recom", 0);
			item.addProperty("bit_pause", 0);
			item.addProperty("bit_first_time", AccountActions.now());
			if (!item.has("bit_dimg")) {
				item.addProperty("bit_dimg", "");
			}
			req.store.insert("items", "bit_id", item);
		}
		return Store.pick(item, "bit_id");
	}

	// ---- bills and stored-value cards ----

	/** A bill paid at one of B's shops, or a refusal. */
	private static JsonObject bill(Req req) {
		JsonObject bill = req.store.find("perpay_bills", "pp_num", req.need("pp_num", "No bill given"));
		if (!manages(req, bill) || Store.i(bill, "pp_buser_deleted") == 1) {
			throw new Api.Refusal("No such bill");
		}
		return bill;
	}

	/** The shop's paid bills, newest first; pp_confirm 2 lists all, 0 or 1 only those. */
	static Object billList(Req req) {
		JsonObject bui = shop(req);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject bill : req.store.where("perpay_bills", "bui_id", Store.s(bui, "bui_id"))) {
			if (Store.i(bill, "pp_ispay") == 1 && Store.i(bill, "pp_buser_deleted") == 0
					&& (req.num("pp_confirm", 2) == 2 || Store.i(bill, "pp_confirm") == req.num("pp_confirm", 2))) {
				list.add(bill);
			}
		}
		list.sort(Comparator.comparing((JsonObject b) -> Store.s(b, "pp_first_time")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject bill : req.page(list)) {
			out.add(Store.pick(PerpayActions.billInfo(req.store, bill), "pus_rname", "pus_phone", "pp_num", "pp_confirm",
					"pp_first_time", "pc_fac_money", "pp_reason", "pp_isread"));
		}
		return out;
	}

	/** delete takes the bill off the shop's list; update_confirm confirms it. */
	static Object billUpdate(Req req) {
		JsonObject bill = bill(req);
		String action = req.get("perpay_action");
		if ("delete".equals(action)) {
			bill.addProperty("pp_buser_deleted", 1);
		} else if ("update_confirm".equals(action)) {
			bill.addProperty("pp_confirm", 1);
			bill.addProperty("pp_isread", 1);
		} else {
			throw new Api.Refusal("Unknown action on the bill");
		}
		return Store.status(1);
	}

	/** The shop's sold stored-value cards, newest first. */
	static Object storedList(Req req) {
		JsonObject bui = shop(req);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject card : req.store.where("stored_cards", "bui_id", Store.s(bui, "bui_id"))) {
			if (Store.i(card, "psc_ispay") == 1) {
				list.add(card);
			}
		}
		list.sort(Comparator.comparing((JsonObject c) -> Store.s(c, "psc_first_time")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject card : req.page(list)) {
			JsonObject row = Store.pick(card, "psc_title", "psc_money", "psc_face_money", "psc_first_time", "psc_num");
			row.addProperty("pus_phone", Store.s(req.store.find("users", "pus_id", Store.s(card, "pus_id")), "pus_phone"));
			out.add(row);
		}
		return out;
	}

	/** One sold card: the platform's fee (psc_settle_dis) and what the shop got (psc_dis_money). */
	static Object storedInfo(Req req) {
		JsonObject card = req.store.find("stored_cards", "psc_num", req.need("psc_num", "No card given"));
		if (!manages(req, card) || Store.i(card, "psc_ispay") != 1) {
			throw new Api.Refusal("No such card");
		}
		double rate = Store.d(req.store.find("merchants", "bui_id", Store.s(card, "bui_id")), "bui_settle_dis");
		JsonObject out = Store.pick(card, "psc_title", "psc_first_time", "psc_money", "psc_num");
		out.addProperty("psc_settle_dis", money(Store.d(card, "psc_money") * (1 - rate)));
		out.addProperty("psc_dis_money", money(Store.d(card, "psc_money") * rate));
		out.addProperty("pus_phone", Store.s(req.store.find("users", "pus_id", Store.s(card, "pus_id")), "pus_phone"));
		out.addProperty("pay_type_alert", Store.s(card, "pay_code"));
		return out;
	}

	// ---- money ----

	/** The shop (owner only) with what customers paid credited to its balance. */
	private static JsonObject money(Req req) {
		JsonObject bui = owner(req);
		credit(req.store, bui);
		return bui;
	}

	/** Books into the balance every paid bill, sold card and received online order not yet booked. */
	static void credit(Store store, JsonObject bui) {
		String id = Store.s(bui, "bui_id");
		double rate = Store.d(bui, "bui_settle_dis");
		for (JsonObject b : store.where("perpay_bills", "bui_id", id)) {
			if (Store.i(b, "pp_ispay") == 1) {
				income(store, bui, b, Store.s(b, "pp_num"), BILL, "Bill payment", Store.d(b, "pc_fac_money"),
						Store.d(b, "pp_money") - Store.d(b, "pp_settle_dis"), Store.s(b, "pay_code"), Store.s(b, "pp_pay_alert"),
						Store.s(b, "pp_pay_time"));
			}
		}
		for (JsonObject c : store.where("stored_cards", "bui_id", id)) {
			if (Store.i(c, "psc_ispay") == 1) {
				income(store, bui, c, Store.s(c, "psc_num"), STORED, Store.s(c, "psc_title"), Store.d(c, "psc_money"),
						Store.d(c, "psc_money") * rate, Store.s(c, "pay_code"), "Stored-value card", Store.s(c, "psc_first_time"));
			}
		}
		for (JsonObject o : store.where(UserCenterActions.ORDERS, "bui_id", id)) {
			if (Store.i(o, "to_status") == 3 && Store.i(o, "to_ispay") == 1 && "online".equals(Store.s(o, "pay_code"))) {
				income(store, bui, o, Store.s(o, "to_num"), TAKEOUT, "Take-out order", Store.d(o, "to_total"),
						Store.d(o, "to_total") * rate, Store.s(o, "pay_type"), "Online payment", Store.s(o, "to_status_time"));
			}
		}
	}

	private static void income(Store store, JsonObject bui, JsonObject order, String num, int type, String title, double worth,
			double got, String payCode, String form, String time) {
		for (JsonObject e : store.where(ACCOUNTS, "order_num", num)) {
			if (Store.s(e, "bui_id").equals(Store.s(bui, "bui_id"))) {
				return;
			}
		}
		JsonObject payer = store.find("users", "pus_id", Store.s(order, "pus_id"));
		JsonObject e = entry(store, bui, num, 0, type, title, TakeoutActions.round(got));
		e.addProperty("bd_fac_money", TakeoutActions.round(worth));
		e.addProperty("bd_settle_dis", TakeoutActions.round(worth - got));
		e.addProperty("pay_code", payCode);
		e.addProperty("bd_pay_form", form);
		e.addProperty("bd_phone", Store.s(payer, "pus_phone"));
		e.addProperty("pus_name", Store.s(payer, "pus_rname"));
		e.addProperty("bd_first_time", time.isEmpty() ? AccountActions.now() : time);
	}

	/** A new account entry of the shop; the balance moves by the money (in for type 0, out for 1). */
	private static JsonObject entry(Store store, JsonObject bui, String num, int bdType, int orderType, String title, double money) {
		double balance = TakeoutActions.round(Store.d(bui, "bia_money") + (bdType == 0 ? money : -money));
		bui.addProperty("bia_money", money(balance));
		JsonObject e = AccountActions.obj("bui_id", Store.i(bui, "bui_id"));
		e.addProperty("order_num", num);
		e.addProperty("bd_type", bdType);
		e.addProperty("bd_order_type", orderType);
		e.addProperty("bd_title", title);
		e.addProperty("bd_money", money);
		e.addProperty("bd_fac_money", 0);
		e.addProperty("bd_settle_dis", 0);
		e.addProperty("bd_new_money", balance);
		e.addProperty("pay_code", "");
		e.addProperty("bd_pay_form", "");
		e.addProperty("bd_phone", "");
		e.addProperty("pus_name", "");
		e.addProperty("bd_blank", "");
		e.addProperty("bd_first_time", AccountActions.now());
		e.addProperty("wst_id", 0);
		return store.insert(ACCOUNTS, "bd_id", e);
	}

	/** An entry as the screens read it (MerAccountBean). */
	private static JsonObject entry(Store store, JsonObject e) {
		JsonObject out = Store.pick(e, "bd_id", "order_num", "bd_type", "bd_order_type", "bd_title", "bd_phone", "pus_name",
				"bd_first_time", "bd_pay_form", "bd_blank");
		for (String k : new String[] { "bd_money", "bd_fac_money", "bd_settle_dis", "bd_new_money" }) {
			out.addProperty(k, money(Store.d(e, k)));
		}
		int type = Store.i(e, "bd_order_type");
		out.addProperty("bd_last_time", Store.s(e, "bd_first_time"));
		out.addProperty("order_type_alert", type == TAKEOUT ? "Take-out order" : type == BILL ? "Bill payment"
				: type == STORED ? "Stored-value card sold" : "Withdrawal");
		out.addProperty("pay_type_alert", Store.s(e, "pay_code"));
		out.addProperty("isshow", Store.i(e, "bd_type") == 0 ? "1" : "0");
		JsonObject wst = store.find(SETTLEMENTS, "wst_id", Store.s(e, "wst_id"));
		out.addProperty("wst_tran_nums", Store.s(wst, "wst_tran_nums"));
		out.addProperty("wst_begin", Store.s(wst, "wst_begin"));
		out.addProperty("wst_end", Store.s(wst, "wst_end"));
		return out;
	}

	/** bd_type 0 lists every entry, 1 the incomes, 2 the withdrawals; newest first. */
	static Object accountList(Req req) {
		JsonObject bui = money(req);
		int filter = req.num("bd_type", 0);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject e : req.store.where(ACCOUNTS, "bui_id", Store.s(bui, "bui_id"))) {
			if (filter == 0 || Store.i(e, "bd_type") == filter - 1) {
				list.add(0, e);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject e : req.page(list)) {
			out.add(entry(req.store, e));
		}
		return out;
	}

	/** The shop's entries that pass the test, newest first. */
	private static Object entries(Req req, java.util.function.Predicate<JsonObject> test) {
		JsonObject bui = money(req);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject e : req.store.where(ACCOUNTS, "bui_id", Store.s(bui, "bui_id"))) {
			if (test.test(e)) {
				list.add(0, e);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject e : req.page(list)) {
			out.add(entry(req.store, e));
		}
		return out;
	}

	/** Income of today, not yet withdrawable. */
	private static boolean pending(JsonObject e) {
		return Store.i(e, "bd_type") == 0 && Store.i(e, "wst_id") == 0 && day(e).compareTo(AccountActions.now().substring(0, 10)) >= 0;
	}

	/** Income of earlier days not yet withdrawn, oldest first. */
	private static List<JsonObject> withdrawable(Store store, String buiId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject e : store.where(ACCOUNTS, "bui_id", buiId)) {
			if (Store.i(e, "bd_type") == 0 && Store.i(e, "wst_id") == 0 && !pending(e)) {
				list.add(e);
			}
		}
		list.sort(Comparator.comparing(MerchantActions::day));
		return list;
	}

	private static double sum(List<JsonObject> entries) {
		double sum = 0;
		for (JsonObject e : entries) {
			sum += Store.d(e, "bd_money");
		}
		return TakeoutActions.round(sum);
	}

	private static String day(JsonObject e) {
		String t = Store.s(e, "bd_first_time");
		return t.length() >= 10 ? t.substring(0, 10) : t;
	}

	/** The shop's withdrawals, newest first. */
	static Object settlementList(Req req) {
		JsonObject bui = money(req);
		List<JsonObject> list = req.store.where(SETTLEMENTS, "bui_id", Store.s(bui, "bui_id"));
		list.sort(Comparator.comparing((JsonObject s) -> Store.s(s, "time")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject s : req.page(list)) {
			out.add(Store.pick(s, "wst_id", "wst_money", "time"));
		}
		return out;
	}

	/** The withdrawal: the password must match, all withdrawable income goes to the card and leaves the balance. */
	static Object withdraw(Req req) {
		JsonObject bui = money(req);
		String password = Store.s(bui, "wsp_password");
		if (password.isEmpty()) {
			throw new Api.Refusal("Set a withdrawal password first");
		}
		if (!password.equalsIgnoreCase(req.get("wsp_password"))) {
			throw new Api.Refusal("The withdrawal password is wrong");
		}
		JsonObject card = card(req, bui);
		List<JsonObject> due = withdrawable(req.store, Store.s(bui, "bui_id"));
		double amount = Math.min(sum(due), Store.d(bui, "bia_money"));
		if (amount <= 0) {
			throw new Api.Refusal("There is nothing to withdraw yet");
		}
		JsonObject s = AccountActions.obj("bui_id", Store.i(bui, "bui_id"));
		s.addProperty("wsc_id", Store.i(card, "wsc_id"));
		s.addProperty("wst_money", amount);
		s.addProperty("wst_begin", day(due.get(0)));
		s.addProperty("wst_end", day(due.get(due.size() - 1)));
		s.addProperty("wst_tran_nums", due.size());
		s.addProperty("time", AccountActions.now());
		req.store.insert(SETTLEMENTS, "wst_id", s);
		for (JsonObject e : due) {
			e.addProperty("wst_id", Store.i(s, "wst_id"));
		}
		JsonObject out = entry(req.store, bui, String.format("WS%06d", Store.i(s, "wst_id")), 1, WITHDRAWAL, "Withdrawal", amount);
		out.addProperty("bd_blank", Store.s(card, "wsc_address") + " " + tail(card));
		out.addProperty("wst_id", Store.i(s, "wst_id"));
		return Store.status(1);
	}

	private static String tail(JsonObject card) {
		String num = Store.s(card, "wsc_num");
		return num.substring(Math.max(0, num.length() - 4));
	}

	/** The shop's card of wsc_id, or a refusal. */
	private static JsonObject card(Req req, JsonObject bui) {
		JsonObject card = req.store.find(CARDS, "wsc_id", req.get("wsc_id"));
		if (card == null || !Store.s(card, "bui_id").equals(Store.s(bui, "bui_id"))) {
			throw new Api.Refusal("Choose a bank card");
		}
		return card;
	}

	/** The shop's bank cards, the default first; the number shows its last four digits. */
	static Object cardList(Req req) {
		JsonObject bui = owner(req);
		List<JsonObject> cards = req.store.where(CARDS, "bui_id", Store.s(bui, "bui_id"));
		cards.sort(Comparator.comparingInt(c -> -Store.i(c, "wsc_isdefault")));
		JsonArray out = new JsonArray();
		for (JsonObject c : cards) {
			JsonObject row = Store.pick(c, "wsc_id", "wsc_user", "wsc_address", "wsc_isdefault");
			row.addProperty("wsc_num", tail(c));
			row.addProperty("idcard_type_alert", "Savings card");
			out.add(row);
		}
		return out;
	}

	/** A new card (holder of 2 or more letters, 16 to 19 digits); the shop's first card is its default. */
	static Object cardAdd(Req req) {
		JsonObject bui = owner(req);
		String user = req.get("wsc_user"), num = req.get("wsc_num").replaceAll("\\s", "");
		if (user.length() < 2) {
			throw new Api.Refusal("Enter the card holder's name");
		}
		if (!num.matches("\\d{16,19}")) {
			throw new Api.Refusal("Enter a card number of 16 to 19 digits");
		}
		List<JsonObject> cards = req.store.where(CARDS, "bui_id", Store.s(bui, "bui_id"));
		for (JsonObject c : cards) {
			if (Store.s(c, "wsc_num").equals(num)) {
				throw new Api.Refusal("This card is already added");
			}
		}
		JsonObject card = AccountActions.obj("bui_id", Store.i(bui, "bui_id"));
		card.addProperty("wsc_user", user);
		card.addProperty("wsc_num", num);
		card.addProperty("wsc_address", req.need("wsc_address", "Enter the bank"));
		card.addProperty("wsc_isdefault", cards.isEmpty() ? 1 : 0);
		req.store.insert(CARDS, "wsc_id", card);
		JsonObject out = Store.status(1);
		out.addProperty("wsc_id", Store.i(card, "wsc_id"));
		return out;
	}

	// ---- staff ----

	/** The shop, when B is its owner or an assistant manager. */
	private static JsonObject staffAdmin(Req req) {
		JsonObject m = req.requireManager();
		if (Store.i(m, "ml_type") != 1 && Store.i(m, "mn_isassist") != 1) {
			throw new Api.Refusal("Only the owner or an assistant manager can change the staff");
		}
		return shop(req);
	}

	/** The shop's staff member of mn_id (never its owner), or a refusal. */
	private static JsonObject staff(Req req, JsonObject bui) {
		JsonObject m = req.store.find("managers", "mn_id", req.get("mn_id"));
		if (m == null || !Store.s(m, "bui_id").equals(Store.s(bui, "bui_id")) || Store.i(m, "ml_type") == 1) {
			throw new Api.Refusal("No such staff member");
		}
		return m;
	}

	private static void fillStaff(Req req, JsonObject m) {
		String name = req.need("mn_mark", "Enter the staff member's name");
		String phone = req.get("mn_phone");
		if (!phone.matches("1\\d{10}")) {
			throw new Api.Refusal("Enter an 11-digit mobile number");
		}
		for (JsonObject other : req.store.where("managers", "bui_id", Store.s(m, "bui_id"))) {
			if (other != m && Store.s(other, "mn_phone").equals(phone)) {
				throw new Api.Refusal("This phone number is already on the staff");
			}
		}
		m.addProperty("mn_mark", name);
		m.addProperty("mn_phone", phone);
		m.addProperty("mn_isassist", req.num("mn_isassist", 0) == 1 ? 1 : 0);
	}

	/** The shop's staff (not its owner) grouped by the first letter of the name, "#" for others. */
	static Object staffList(Req req) {
		JsonObject bui = shop(req);
		List<JsonObject> staff = new ArrayList<JsonObject>();
		for (JsonObject m : req.store.where("managers", "bui_id", Store.s(bui, "bui_id"))) {
			if (Store.i(m, "ml_type") != 1) {
				staff.add(m);
			}
		}
		staff.sort(Comparator.comparing((JsonObject m) -> letter(m)).thenComparing(m -> Store.s(m, "mn_mark")));
		JsonObject out = new JsonObject();
		for (JsonObject m : staff) {
			if (!out.has(letter(m))) {
				out.add(letter(m), new JsonArray());
			}
			out.getAsJsonArray(letter(m)).add(Store.pick(m, "mn_id", "bui_id", "mn_isassist", "mn_mark", "mn_phone"));
		}
		return out;
	}

	private static String letter(JsonObject m) {
		String name = Store.s(m, "mn_mark").toUpperCase(Locale.ROOT);
		return !name.isEmpty() && name.charAt(0) >= 'A' && name.charAt(0) <= 'Z' ? name.substring(0, 1) : "#";
	}

	// ---- web tools ----

	/**
	 * /merchant/{stored|member|waiter|takeout}?bui_id=: the stored-value cards sold, the members,
	 * what waits for the staff, and the take-out settings, as simple pages.
	 */
	private static void page(Store store, HttpExchange ex) throws IOException {
		String kind = ex.getRequestURI().getPath().substring("/merchant/".length());
		String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
		String id = URLDecoder.decode(query.replaceFirst("^.*?bui_id=([^&]*).*$", "$1"), "UTF-8");
		JsonObject bui = query.contains("bui_id=") ? store.find("merchants", "bui_id", id) : null;
		StringBuilder list = new StringBuilder();
		String title;
		synchronized (store) {
			if (bui == null) {
				Api.send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			if ("stored".equals(kind)) {
				title = "Stored-value cards sold";
				for (JsonObject c : store.where("stored_cards", "bui_id", id)) {
					list.append(Store.i(c, "psc_ispay") == 1 ? li(Store.s(c, "psc_title") + ": " + money(Store.d(c, "psc_face_money"))
							+ " left, " + Store.s(c, "psc_first_time")) : "");
				}
			} else if ("member".equals(kind)) {
				title = "Members";
				for (JsonObject m : store.where("members", "bui_id", id)) {
					list.append(li(Store.s(m, "pus_mname") + " (No. " + Store.s(m, "mb_number") + "), spent " + money(Store.d(m, "mb_consume"))));
				}
			} else if ("waiter".equals(kind)) {
				title = "Waiting for the staff";
				for (JsonObject o : store.where(UserCenterActions.ORDERS, "bui_id", id)) {
					list.append(Store.i(o, "to_status") == 1 ? li("Take-out order " + Store.s(o, "to_num") + " to " + Store.s(o, "to_address")) : "");
				}
				for (JsonObject b : store.where("perpay_bills", "bui_id", id)) {
					list.append(Store.i(b, "pp_ispay") == 1 && Store.i(b, "pp_isread") == 0 ? li("Bill " + Store.s(b, "pp_num") + " paid: "
							+ money(Store.d(b, "pc_fac_money"))) : "");
				}
			} else if ("takeout".equals(kind)) {
				title = "Take-out";
				list.append(li(Store.i(bui, "bui_istakeout") == 1 ? "Open for take-out orders" : "Take-out is not open"));
				list.append(li("Minimum order " + money(Store.d(bui, "bui_takeout_ship")) + ", delivery fee "
						+ money(Store.d(bui, "bui_takeout_money")) + ", range " + Store.i(bui, "bui_takeout_distance") + " m"));
			} else {
				Api.send(ex, 404, "text/plain", new byte[0]);
				return;
			}
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ esc(Store.s(bui, "bui_name")) + ": " + title + "</h1><ul>" + list + "</ul></body></html>";
		Api.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String li(String text) {
		return "<li>" + esc(text) + "</li>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}
}
