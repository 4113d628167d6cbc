// The backend's working replacement (tests and the start command): pay at the merchant: bills, coupons, share-to-earn, stored value, membership and lottery.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Tables (seed.json):
 * <ul>
 * <li>perpay_bills: pp_num, pp_number (the merchant's number of the day), pp_code (the payer's
 * 6-digit code), pus_id, bui_id, pc_fac_money (the bill's amount), pp_cmoney (same, before any
 * discount), pp_member_money (member discount), pp_fac_cmoney (coupons), pp_stored_money (stored
 * value), pp_money (left to pay), pp_settle_dis (the platform's part of pp_money), pc_nums (coupons
 * applied, comma list), pp_reason, pp_isreward, pp_ispay, pay_code, pp_pay_alert, pp_confirm,
 * pp_isread, pp_puser_deleted, pp_buser_deleted, pp_first_time, pp_pay_time.</li>
 * <li>perpay_settings (per bui_id, 0 = no merchant chosen): order_use_coupon, ad_text, isreward,
 * isshowreward, reward_data [..], ad_banner [{ad_banner,type,key}]; coupon_rules (one row).</li>
 * <li>coupons: pc_num, pc_number, pus_id, bui_id, pc_use_range ("0" merchant, "1" general, "2"
 * share coupon with min_money, max_money, give_role [{gr_start,gr_money}], se_id), pc_fac_money,
 * pc_limit_money, pc_color (hex without #), pc_end_time, pc_isover, status (0 usable, 1 used).</li>
 * <li>stored_products (sc_*), stored_cards (psc_num, pus_id, sc_id, bui_id, psc_title,
 * psc_money paid, psc_source_money, psc_face_money balance, psc_ispay, pay_code, psc_end_time,
 * psc_first_time).</li>
 * <li>member_levels (mg_*), member_cards (bui_member_*), members (pus_id, bui_id, mg_id,
 * mb_number, mb_consume, pus_mname), member_logs (pus_id, bui_id, mg_id, ml_consume,
 * total_consume, ml_first_time), member_orders (ml_num, pus_id, bui_id, mg_id, ml_money, ml_ispay,
 * pay_code).</li>
 * <li>share_events (se_id, se_scene "coupon"|"reward", se_type, texts, give_role, se_reward),
 * share_logs (ps_id ...).</li>
 * <li>reward_setup (one row), reward_prizes (rw_level, rw_money, rw_weight), reward_chances
 * (pus_id, rw_total), reward_draws (pr_id, pus_id, rw_level, rw_money, pc_num, pr_confirm).</li>
 * </ul>
 * Payments go through TakeoutActions' payment intents (types perpay, stored, member_level): the
 * *_payment actions answer the pay way chosen; paying settles the order here (onPaid).
 */
public class PerpayActions {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void register(Backend b) {
		Api api = b.api();
		// bills
		api.on("get_bui_perpay_list", true, PerpayActions::perpayMerchants);
		api.on("perpay_setinfo", true, PerpayActions::perpaySetinfo);
		api.on("cashcoupon_setinfo", true, req -> couponRules(req.store));
		api.on("perpay", true, PerpayActions::perpay);
		api.on("get_perpay_bycode", true, PerpayActions::perpayByCode);
		api.on("perpay_payment", true, PerpayActions::perpayPayment);
		api.on("perpay_puser_list", true, PerpayActions::perpayList);
		api.on("perpay_info", true, req -> billInfo(req.store, ownBill(req)));
		api.on("perpay_puser_update", true, PerpayActions::perpayUpdate);
		// coupons
		api.on("puser_cashcoupon_perpay", true, PerpayActions::couponsForBill);
		api.on("get_puser_cashcoupon", true, PerpayActions::couponWallet);
		api.on("get_cashcoupon_info", true, PerpayActions::couponInfo);
		// share-to-earn
		api.on("get_first_share", true, PerpayActions::firstShare);
		api.on("share", true, PerpayActions::share);
		// stored value
		api.on("get_bui_stored_list", true, PerpayActions::storedMerchants);
		api.on("get_stored_info", true, PerpayActions::storedInfo);
		api.on("puser_stored", true, PerpayActions::buyStored);
		api.on("get_puser_stored_info", true, PerpayActions::storedCardInfo);
		// membership
		api.on("get_member_list", true, PerpayActions::memberList);
		api.on("get_member_info", true, PerpayActions::memberInfo);
		api.on("get_member_level", true, PerpayActions::memberLevels);
		api.on("get_member_level_info", true, PerpayActions::memberLevelInfo);
		api.on("get_member_log", true, PerpayActions::memberLog);
		api.on("member_level_buy", true, PerpayActions::memberLevelBuy);
		api.on("member_level_payment", true, PerpayActions::memberLevelPayment);
		api.on("update_member_info", true, PerpayActions::updateMemberInfo);
		// lottery
		api.on("reward_setinfo", true, PerpayActions::rewardSetinfo);
		api.on("reward_page", true, req -> Store.array(req.store.table("reward_prizes")));
		api.on("reward", true, PerpayActions::reward);
		api.on("reward_confirm", true, PerpayActions::rewardConfirm);
		api.on("get_reward_share", true, PerpayActions::rewardShare);
		// what paying does (payment intents of types perpay, stored, member_level)
		TakeoutActions.onPaid("perpay", (store, intent) -> billPaid(store, Store.s(intent, "order_num"), Store.s(intent, "pay_code")));
		TakeoutActions.onPaid("stored", (store, intent) -> {
			JsonObject card = store.find("stored_cards", "psc_num", Store.s(intent, "order_num"));
			card.addProperty("psc_ispay", 1);
			card.addProperty("pay_code", Store.s(intent, "pay_code"));
		});
		TakeoutActions.onPaid("member_level", PerpayActions::levelPaid);
	}

	// ---- bills ----

	/** Merchants that take payment in the app, nearest first, by name when searched. */
	static Object perpayMerchants(Req req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject m : req.store.table("merchants")) {
			if (Store.i(m, "bui_ispay") == 1 && Store.s(m, "bui_name").toLowerCase().contains(req.get("search_name").toLowerCase())) {
				found.add(m);
			}
		}
		sortByDistance(req, found);
		JsonArray out = new JsonArray();
		for (JsonObject m : req.page(found)) {
			JsonObject item = Store.pick(m, "bui_id", "bui_name", "bui_img", "bui_address");
			item.addProperty("bui_distance", distanceText(req.distance(m, "bui_lat", "bui_lot")));
			out.add(item);
		}
		return out;
	}

	/**
	 * The merchant's pay settings named in setaction (all of them without it); a take-out order
	 * sends its merchants as a comma list, the first one answers.
	 */
	static Object perpaySetinfo(Req req) {
		JsonObject user = req.user();
		JsonObject bui = req.store.find("merchants", "bui_id", req.get("bui_id").split(",")[0].trim());
		JsonObject set = req.store.find("perpay_settings", "bui_id", bui == null ? "0" : Store.s(bui, "bui_id"));
		JsonObject out = new JsonObject();
		String keys = req.has("setaction") ? req.get("setaction") : String.join(",", set == null ? new JsonObject().keySet() : set.keySet()) + ",coupon_count";
		for (String key : keys.split(",")) {
			key = key.trim();
			if (key.equals("coupon_count")) {
				int count = 0;
				for (JsonObject c : req.store.where("coupons", "pus_id", Store.s(user, "pus_id"))) {
					count += usable(c) ? 1 : 0;
				}
				out.addProperty(key, count);
			} else if (set != null && set.has(key)) {
				out.add(key, set.get(key).deepCopy());
			}
		}
		out.addProperty("bui_ispay", Store.i(bui, "bui_ispay"));
		out.addProperty("bui_settle_dis", Store.d(bui, "bui_settle_dis"));
		out.addProperty("bui_address", Store.s(bui, "bui_address"));
		out.addProperty("bui_name", Store.s(bui, "bui_name"));
		return out;
	}

	static JsonObject couponRules(Store store) {
		JsonObject out = store.table("coupon_rules").isEmpty() ? new JsonObject() : store.table("coupon_rules").get(0).deepCopy();
		out.addProperty("coupon_rules", store.setting("coupon_rules"));
		return out;
	}

	/**
	 * Makes the bill: the amount, less the member discount at this merchant, less the coupons
	 * (from the merchant's minimum amount on) and the stored value chosen. A bill that these
	 * cover in full is paid at once (ispay 0).
	 */
	static Object perpay(Req req) {
		Store store = req.store;
		JsonObject user = req.user();
		JsonObject bui = merchant(store, req.need("bui_id", "Choose the merchant first"));
		if (Store.i(bui, "bui_ispay") != 1) {
			throw new Api.Refusal("This merchant does not take payment in the app");
		}
		String money = req.get("pp_money");
		if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) <= 0) {
			throw new Api.Refusal("Enter the amount to pay");
		}
		double amount = Double.parseDouble(money);
		String uid = Store.s(user, "pus_id"), buiId = Store.s(bui, "bui_id");
		JsonObject set = store.find("perpay_settings", "bui_id", buiId);
		double minimum = Store.d(set, "order_use_coupon");

		JsonObject member = member(store, uid, buiId);
		double memberOff = member == null ? 0 : r2(amount * (1 - Store.d(level(store, member), "mg_discount") / 10));
		double due = amount - memberOff;

		// the coupons and stored-value cards chosen
		List<JsonObject> coupons = new ArrayList<JsonObject>(), cards = new ArrayList<JsonObject>();
		int merchantCount = 0, generalCount = 0;
		for (String num : req.get("pc_nums").split(",")) {
			num = num.trim();
			if (num.isEmpty()) {
				continue;
			}
			JsonObject card = store.find("stored_cards", "psc_num", num);
			JsonObject c = store.find("coupons", "pc_num", num);
			if (card != null && Store.s(card, "pus_id").equals(uid) && Store.s(card, "bui_id").equals(buiId)
					&& Store.i(card, "psc_ispay") == 1 && Store.d(card, "psc_face_money") > 0) {
				cards.add(card);
			} else if (c != null && Store.s(c, "pus_id").equals(uid) && usable(c) && usableAt(c, buiId)) {
				if (amount < Math.max(minimum, Store.d(c, "pc_limit_money"))) {
					throw new Api.Refusal("Coupons need a bill of at least " + money(Math.max(minimum, Store.d(c, "pc_limit_money"))));
				}
				merchantCount += "0".equals(Store.s(c, "pc_use_range")) ? 1 : 0;
				generalCount += "1".equals(Store.s(c, "pc_use_range")) ? 1 : 0;
				coupons.add(c);
			} else {
				throw new Api.Refusal("Coupon " + num + " cannot be used here");
			}
		}
		JsonObject rules = couponRules(store);
		if (merchantCount > Store.i(rules, "bui_limit") || generalCount > Store.i(rules, "general_limit")
				|| cards.size() > Math.max(1, Store.i(rules, "stored_limit"))) {
			throw new Api.Refusal("Too many coupons of one kind");
		}
		double couponOff = 0;
		for (JsonObject c : coupons) {
			couponOff += "2".equals(Store.s(c, "pc_use_range")) ? tierMoney(c, amount) : Store.d(c, "pc_fac_money");
		}
		couponOff = r2(Math.min(couponOff, due));
		due = r2(due - couponOff);
		double storedOff = 0;
		for (JsonObject card : cards) {
			double take = r2(Math.min(Store.d(card, "psc_face_money"), due - storedOff));
			storedOff += take;
			card.addProperty("psc_face_money", r2(Store.d(card, "psc_face_money") - take));
		}
		storedOff = r2(storedOff);
		due = r2(due - storedOff);
		for (JsonObject c : coupons) {
			c.addProperty("status", 1);
		}

		JsonObject bill = new JsonObject();
		bill.addProperty("pp_num", String.format("PP%06d", store.table("perpay_bills").size() + 1));
		int ofDay = 1;
		for (JsonObject other : store.where("perpay_bills", "bui_id", buiId)) {
			ofDay += Store.s(other, "pp_first_time").startsWith(today()) ? 1 : 0;
		}
		bill.addProperty("pp_number", String.format("%04d", ofDay));
		bill.addProperty("pp_code", req.get("pp_code"));
		bill.addProperty("pus_id", Store.i(user, "pus_id"));
		bill.addProperty("bui_id", Store.i(bui, "bui_id"));
		bill.addProperty("pc_fac_money", r2(amount));
		bill.addProperty("pp_cmoney", r2(amount));
		bill.addProperty("pp_member_money", memberOff);
		bill.addProperty("pp_fac_cmoney", couponOff);
		bill.addProperty("pp_stored_money", storedOff);
		bill.addProperty("pp_money", due);
		bill.addProperty("pp_settle_dis", r2(due * (1 - Store.d(bui, "bui_settle_dis"))));
		List<String> nums = new ArrayList<String>();
		for (JsonObject c : coupons) {
			nums.add(Store.s(c, "pc_num"));
		}
		for (JsonObject card : cards) {
			nums.add(Store.s(card, "psc_num"));
		}
		bill.addProperty("pc_nums", String.join(",", nums));
		bill.addProperty("pp_reason", req.get("pp_reason"));
		bill.addProperty("pp_isreward", Store.i(set, "isreward") == 1 && amount >= minimum ? 1 : 0);
		bill.addProperty("pp_ispay", 0);
		bill.addProperty("pay_code", "");
		bill.addProperty("pp_pay_alert", "Not paid yet");
		bill.addProperty("pp_confirm", 0);
		bill.addProperty("pp_isread", 0);
		bill.addProperty("pp_puser_deleted", 0);
		bill.addProperty("pp_buser_deleted", 0);
		bill.addProperty("pp_first_time", AccountActions.now());
		store.insert("perpay_bills", null, bill);
		if (due <= 0) {
			billPaid(store, Store.s(bill, "pp_num"), "coupon");
		} else {
			TakeoutActions.intent(store, Store.s(bill, "pp_num"), "perpay", Store.i(user, "pus_id"), due);
		}
		return billReply(store, bill);
	}

	static Object perpayByCode(Req req) {
		String code = req.need("code", "No bill code given");
		JsonObject found = null;
		for (JsonObject bill : req.store.where("perpay_bills", "pus_id", Store.s(req.user(), "pus_id"))) {
			if (Store.s(bill, "pp_code").equals(code) && Store.s(bill, "bui_id").equals(req.get("bui_id"))) {
				found = bill;
			}
		}
		if (found == null) {
			throw new Api.Refusal("No bill with this code");
		}
		return billReply(req.store, found);
	}

	private static JsonObject billReply(Store store, JsonObject bill) {
		JsonObject user = store.find("users", "pus_id", Store.s(bill, "pus_id"));
		JsonObject out = Store.pick(bill, "pp_num", "pp_money", "pp_number", "pp_isreward", "pp_first_time");
		out.addProperty("member_info_isfull", Store.s(user, "pus_mname").isEmpty() || Store.s(user, "pus_birthday").isEmpty() ? 0 : 1);
		out.addProperty("bui_ismember", Store.i(merchant(store, Store.s(bill, "bui_id")), "bui_ismember"));
		out.addProperty("bui_current_ismember", member(store, Store.s(bill, "pus_id"), Store.s(bill, "bui_id")) == null ? 0 : 1);
		out.addProperty("ispay", Store.i(bill, "pp_ispay") == 1 ? 0 : 1);
		return out;
	}

	static Object perpayPayment(Req req) {
		JsonObject bill = ownBill(req);
		if (Store.i(bill, "pp_ispay") == 1) {
			throw new Api.Refusal("This bill is paid already");
		}
		JsonObject out = TakeoutActions.pay(req, TakeoutActions.intent(req.store, Store.s(bill, "pp_num"), "perpay",
				Store.i(bill, "pus_id"), Store.d(bill, "pp_money")));
		if (Store.i(bill, "pp_ispay") == 0) {
			bill.addProperty("pay_code", req.get("pay_code"));
			bill.addProperty("pp_pay_alert", payTitle(req.store, req.get("pay_code")));
		}
		return out;
	}

	static Object perpayList(Req req) {
		List<JsonObject> bills = new ArrayList<JsonObject>();
		for (JsonObject bill : req.store.where("perpay_bills", "pus_id", Store.s(req.user(), "pus_id"))) {
			if (Store.i(bill, "pp_puser_deleted") == 0) {
				bills.add(bill);
			}
		}
		Collections.reverse(bills);
		JsonArray out = new JsonArray();
		for (JsonObject bill : req.page(bills)) {
			JsonObject item = Store.pick(bill, "bui_id", "pp_confirm", "pc_fac_money", "pp_num", "pp_reason", "pp_first_time");
			item.addProperty("bui_name", Store.s(merchant(req.store, Store.s(bill, "bui_id")), "bui_name"));
			out.add(item);
		}
		return out;
	}

	/** A bill as the payer and the merchant see it (shared with the merchant's actions). */
	static JsonObject billInfo(Store store, JsonObject bill) {
		JsonObject out = bill.deepCopy();
		JsonObject user = store.find("users", "pus_id", Store.s(bill, "pus_id"));
		out.addProperty("pus_rname", Store.s(user, "pus_rname"));
		out.addProperty("pus_phone", Store.s(user, "pus_phone"));
		out.addProperty("bui_name", Store.s(merchant(store, Store.s(bill, "bui_id")), "bui_name"));
		return out;
	}

	/** perpay_action=delete takes the bill off the payer's list; an unpaid bill gives its coupons back. */
	static Object perpayUpdate(Req req) {
		JsonObject bill = ownBill(req);
		if (!"delete".equals(req.get("perpay_action"))) {
			throw new Api.Refusal("Unknown action on the bill");
		}
		bill.addProperty("pp_puser_deleted", 1);
		if (Store.i(bill, "pp_ispay") == 0) {
			for (String num : Store.s(bill, "pc_nums").split(",")) {
				JsonObject c = req.store.find("coupons", "pc_num", num);
				if (c != null) {
					c.addProperty("status", 0);
				}
			}
			List<JsonObject> cards = new ArrayList<JsonObject>();
			for (String num : Store.s(bill, "pc_nums").split(",")) {
				JsonObject card = req.store.find("stored_cards", "psc_num", num);
				if (card != null) {
					cards.add(card);
				}
			}
			double back = Store.d(bill, "pp_stored_money");
			for (JsonObject card : cards) {
				double room = Store.d(card, "psc_source_money") - Store.d(card, "psc_face_money");
				double give = Math.min(room, back);
				card.addProperty("psc_face_money", r2(Store.d(card, "psc_face_money") + give));
				back -= give;
			}
			bill.addProperty("pc_nums", "");
			bill.addProperty("pp_stored_money", 0);
		}
		return Store.status(1);
	}

	private static JsonObject ownBill(Req req) {
		JsonObject bill = req.store.find("perpay_bills", "pp_num", req.need("pp_num", "No bill given"));
		if (bill == null || !Store.s(bill, "pus_id").equals(Store.s(req.user(), "pus_id")) || Store.i(bill, "pp_puser_deleted") == 1) {
			throw new Api.Refusal("No such bill");
		}
		return bill;
	}

	/**
	 * A bill paid with the pay way: its coupons stay used, the spending counts into the
	 * membership at the merchant (payers at a merchant with membership join it), a rewarded bill
	 * adds a lottery draw.
	 */
	static void billPaid(Store store, String ppNum, String payCode) {
		JsonObject bill = store.find("perpay_bills", "pp_num", ppNum);
		bill.addProperty("pp_ispay", 1);
		bill.addProperty("pay_code", payCode);
		bill.addProperty("pp_pay_alert", payTitle(store, payCode));
		bill.addProperty("pp_pay_time", AccountActions.now());
		String uid = Store.s(bill, "pus_id"), buiId = Store.s(bill, "bui_id");
		PushPeer.notifyManagers(store, buiId, "pl", "A bill was paid", "ms_desc", "Bill " + ppNum + " paid: " + Store.s(bill, "pp_money"), "key_id", buiId);
		consume(store, uid, buiId, Store.d(bill, "pc_fac_money"));
		if (Store.i(bill, "pp_isreward") == 1) {
			JsonObject chances = chances(store, uid);
			chances.addProperty("rw_total", Store.i(chances, "rw_total") + 1);
		}
	}

	/** A bought member level takes effect (joining the merchant's membership if need be). */
	private static void levelPaid(Store store, JsonObject intent) {
		JsonObject order = store.find("member_orders", "ml_num", Store.s(intent, "order_num"));
		order.addProperty("ml_ispay", 1);
		order.addProperty("pay_code", Store.s(intent, "pay_code"));
		JsonObject m = member(store, Store.s(order, "pus_id"), Store.s(order, "bui_id"));
		if (m == null) {
			m = join(store, Store.s(order, "pus_id"), Store.s(order, "bui_id"));
		}
		m.addProperty("mg_id", Store.i(order, "mg_id"));
	}

	/** Counts a paid bill into the membership at the merchant (joining one that offers it) and moves up the levels reached. */
	private static void consume(Store store, String uid, String buiId, double money) {
		JsonObject m = member(store, uid, buiId);
		if (m == null && Store.i(merchant(store, buiId), "bui_ismember") == 1 && !levels(store, buiId).isEmpty()) {
			m = join(store, uid, buiId);
		}
		if (m == null) {
			return;
		}
		double total = r2(Store.d(m, "mb_consume") + money);
		m.addProperty("mb_consume", total);
		m.addProperty("mb_number", Store.i(m, "mb_number") + 1);
		for (JsonObject lv : levels(store, buiId)) {
			if (Store.d(lv, "mg_consume_standard") <= total && Store.i(lv, "mg_level_id") > Store.i(level(store, m), "mg_level_id")) {
				m.addProperty("mg_id", Store.i(lv, "mg_id"));
			}
		}
		JsonObject log = new JsonObject();
		log.addProperty("pus_id", Integer.parseInt(uid));
		log.addProperty("bui_id", Integer.parseInt(buiId));
		log.addProperty("mg_id", Store.i(m, "mg_id"));
		log.addProperty("ml_consume", r2(money));
		log.addProperty("total_consume", total);
		log.addProperty("ml_first_time", AccountActions.now());
		store.insert("member_logs", null, log);
	}

	private static JsonObject join(Store store, String uid, String buiId) {
		JsonObject user = store.find("users", "pus_id", uid);
		JsonObject m = new JsonObject();
		m.addProperty("pus_id", Integer.parseInt(uid));
		m.addProperty("bui_id", Integer.parseInt(buiId));
		m.addProperty("mg_id", Store.i(levels(store, buiId).get(0), "mg_id"));
		m.addProperty("mb_number", 0);
		m.addProperty("mb_consume", 0);
		m.addProperty("pus_mname", Store.s(user, "pus_mname"));
		m.addProperty("mb_first_time", AccountActions.now());
		return store.insert("members", null, m);
	}

	// ---- coupons ----

	/** The coupons and stored value that can go on a bill at bui_id (general ones only without). */
	static Object couponsForBill(Req req) {
		String buiId = req.get("bui_id");
		JsonArray out = new JsonArray();
		for (JsonObject c : wallet(req, req.has("is_stored"))) {
			String range = Store.s(c, "pc_use_range");
			boolean here = buiId.isEmpty() ? "1".equals(range) || "2".equals(range) : usableAt(c, buiId);
			if (here && Store.i(c, "status") == 0 && Store.i(c, "pc_isover") == 0) {
				out.add(c);
			}
		}
		return out;
	}

	/** The user's coupons (with a bui_id: those usable there), usable ones first, paged. */
	static Object couponWallet(Req req) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : wallet(req, req.has("is_stored"))) {
			if (!req.has("bui_id") || usableAt(c, req.get("bui_id"))) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Store.i(a, "pc_isover") - Store.i(b, "pc_isover");
			}
		});
		return Store.array(req.page(list));
	}

	/** Unused coupons (as the app reads them), stored-value cards with a balance, and the share coupon still to earn. */
	private static List<JsonObject> wallet(Req req, boolean stored) {
		Store store = req.store;
		String uid = Store.s(req.user(), "pus_id");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : store.where("coupons", "pus_id", uid)) {
			if (Store.i(c, "status") == 0) {
				JsonObject item = Store.pick(c, "pc_num", "pc_number", "bui_id", "pc_fac_money", "pc_limit_money", "min_money",
						"max_money", "pc_end_time", "pc_use_range", "pc_color", "pc_iscod", "pc_isonline", "status", "give_role");
				item.addProperty("pc_isover", usable(c) ? 0 : 1);
				item.addProperty("is_have", 1);
				item.addProperty("use_range_alert", rangeAlert(store, c));
				out.add(item);
			}
		}
		if (stored) {
			for (JsonObject card : store.where("stored_cards", "pus_id", uid)) {
				if (Store.i(card, "psc_ispay") == 1 && Store.d(card, "psc_face_money") > 0) {
					JsonObject item = new JsonObject();
					item.addProperty("pc_num", Store.s(card, "psc_num"));
					item.addProperty("pc_number", Store.s(card, "psc_num"));
					item.addProperty("bui_id", Store.s(card, "bui_id"));
					item.addProperty("pc_fac_money", Store.d(card, "psc_face_money"));
					item.addProperty("pc_limit_money", 0);
					item.addProperty("pc_end_time", Store.s(card, "psc_end_time"));
					item.addProperty("pc_use_range", "3");
					item.addProperty("pc_color", "c0504d");
					item.addProperty("pc_iscod", 0);
					item.addProperty("pc_isonline", 1);
					item.addProperty("status", 0);
					item.addProperty("pc_isover", 0);
					item.addProperty("is_have", 1);
					item.addProperty("use_range_alert", Store.s(merchant(store, Store.s(card, "bui_id")), "bui_name"));
					out.add(item);
				}
			}
		}
		for (JsonObject se : store.where("share_events", "se_scene", "coupon")) {
			if (earned(store, uid, se) == null) {
				JsonObject item = Store.pick(se, "min_money", "max_money", "give_role");
				item.addProperty("pc_num", "SE" + Store.s(se, "se_id"));
				item.addProperty("pc_number", "");
				item.addProperty("bui_id", "0");
				item.addProperty("pc_fac_money", Store.d(se, "max_money"));
				item.addProperty("pc_limit_money", 0);
				item.addProperty("pc_end_time", "Share to get it");
				item.addProperty("pc_use_range", "2");
				item.addProperty("pc_color", "5cb85c");
				item.addProperty("pc_iscod", 0);
				item.addProperty("pc_isonline", 1);
				item.addProperty("status", 0);
				item.addProperty("pc_isover", 0);
				item.addProperty("is_have", 0);
				item.addProperty("use_range_alert", "All merchants");
				out.add(item);
			}
		}
		return out;
	}

	static Object couponInfo(Req req) {
		String num = req.need("pc_num", "No coupon given");
		JsonObject out = new JsonObject();
		if (num.startsWith("SE")) {
			JsonObject se = req.row("share_events", "se_id", num.substring(2), "No such coupon");
			out.addProperty("max", money(Store.d(se, "max_money")).substring(1));
			out.addProperty("time", "Valid for " + Store.i(se, "pc_days") + " days once you have it");
			out.addProperty("use", "Share to get it, then use it when you pay at any merchant in the app");
			out.addProperty("rule", tierText(se));
			out.addProperty("is_have", earned(req.store, Store.s(req.user(), "pus_id"), se) == null ? 0 : 1);
			return out;
		}
		JsonObject c = req.store.find("coupons", "pc_num", num);
		if (c == null || !Store.s(c, "pus_id").equals(Store.s(req.user(), "pus_id"))) {
			throw new Api.Refusal("No such coupon");
		}
		boolean share = "2".equals(Store.s(c, "pc_use_range"));
		out.addProperty("max", money(Store.d(c, share ? "max_money" : "pc_fac_money")).substring(1));
		out.addProperty("time", "Valid until " + Store.s(c, "pc_end_time"));
		out.addProperty("use", "Use it when you pay at " + rangeAlert(req.store, c).toLowerCase().replace("all merchants", "any merchant in the app"));
		out.addProperty("rule", share ? tierText(c) : "For bills from " + money(Store.d(c, "pc_limit_money")));
		out.addProperty("is_have", 1);
		return out;
	}

	private static String tierText(JsonObject row) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : row.getAsJsonArray("give_role")) {
			JsonObject tier = e.getAsJsonObject();
			sb.append(sb.length() == 0 ? "" : "; ").append("a bill from ").append(money(Store.d(tier, "gr_start")))
					.append(" takes ").append(money(Store.d(tier, "gr_money"))).append(" off");
		}
		return sb.length() == 0 ? "" : Character.toUpperCase(sb.charAt(0)) + sb.substring(1);
	}

	/** The share coupon's money for the amount: the tier of the largest start it reaches (0 below all). */
	private static double tierMoney(JsonObject c, double amount) {
		double best = 0, start = -1;
		for (JsonElement e : c.getAsJsonArray("give_role")) {
			JsonObject tier = e.getAsJsonObject();
			if (amount >= Store.d(tier, "gr_start") && Store.d(tier, "gr_start") > start) {
				start = Store.d(tier, "gr_start");
				best = Store.d(tier, "gr_money");
			}
		}
		return Math.min(best, Store.d(c, "max_money"));
	}

	private static boolean usable(JsonObject c) {
		return Store.i(c, "status") == 0 && Store.i(c, "pc_isover") == 0 && Store.s(c, "pc_end_time").compareTo(today()) >= 0;
	}

	private static boolean usableAt(JsonObject c, String buiId) {
		String range = Store.s(c, "pc_use_range");
		return "1".equals(range) || "2".equals(range) || Store.s(c, "bui_id").equals(buiId);
	}

	private static String rangeAlert(Store store, JsonObject c) {
		String range = Store.s(c, "pc_use_range");
		return "0".equals(range) || "3".equals(range) ? Store.s(merchant(store, Store.s(c, "bui_id")), "bui_name") : "All merchants";
	}

	// ---- share-to-earn ----

	/** The coupon campaign: whether this user may still share for it, and whether to offer it on connecting at a merchant. */
	static Object firstShare(Req req) {
		List<JsonObject> events = req.store.where("share_events", "se_scene", "coupon");
		if (events.isEmpty()) {
			throw new Api.Refusal("No sharing on offer now");
		}
		JsonObject se = events.get(events.size() - 1);
		boolean open = earned(req.store, Store.s(req.user(), "pus_id"), se) == null;
		JsonObject out = Store.pick(se, "se_id", "max_money", "se_info", "se_img", "se_url", "se_title");
		out.addProperty("max_money", Store.i(se, "max_money"));
		out.addProperty("se_isshare", open ? 1 : 0);
		out.addProperty("se_isauto", open && "1".equals(req.get("share_auto")) && req.has("bui_id") && Store.i(se, "se_isauto") == 1 ? 1 : 0);
		return out;
	}

	/**
	 * Keeps a share (ps_result 2 done, 1 skipped, 0 not done). A done share of a coupon campaign
	 * earns its coupon once per user and device; of a lottery share, a draw once a day.
	 */
	static Object share(Req req) {
		Store store = req.store;
		JsonObject user = req.user();
		String uid = Store.s(user, "pus_id");
		JsonObject se = req.row("share_events", "se_id", req.need("se_id", "No share given"), "No such share");
		JsonObject log = new JsonObject();
		log.addProperty("pus_id", Integer.parseInt(uid));
		log.addProperty("se_id", Store.i(se, "se_id"));
		log.addProperty("ps_result", req.num("ps_result", 0));
		log.addProperty("share_type", req.get("share_type"));
		log.addProperty("share_auto", req.get("share_auto"));
		log.addProperty("mac", req.get("mac"));
		log.addProperty("pus_imei", req.get("pus_imei"));
		log.addProperty("share_time", AccountActions.now());
		log.addProperty("share_phone", Store.s(user, "pus_phone"));
		log.addProperty("method", Store.s(se, "method"));
		log.addProperty("ps_order_num", "");
		log.addProperty("is_hascoupon", 0);
		log.addProperty("pp_isreward", 0);
		if (req.num("ps_result", 0) == 2) {
			if ("coupon".equals(Store.s(se, "se_scene"))) {
				JsonObject before = earned(store, uid, se);
				for (JsonObject other : store.where("share_logs", "se_id", Store.s(se, "se_id"))) {
					boolean sameDevice = !req.get("mac").isEmpty() && req.get("mac").equals(Store.s(other, "mac"))
							|| !req.get("pus_imei").isEmpty() && req.get("pus_imei").equals(Store.s(other, "pus_imei"));
					if (before == null && sameDevice && Store.i(other, "is_hascoupon") == 1) {
						before = other;
					}
				}
				if (before != null) {
					JsonObject first = before.has("ps_id") ? before : store.find("share_logs", "ps_order_num", Store.s(before, "pc_num"));
					log.addProperty("share_time", Store.s(first, "share_time"));
					log.addProperty("share_phone", Store.s(first, "share_phone"));
				} else {
					JsonObject c = Store.pick(se, "min_money", "max_money", "give_role", "se_id");
					c.addProperty("pc_num", newCouponNum(store));
					c.addProperty("pc_number", "8800 " + Store.s(c, "pc_num").substring(Store.s(c, "pc_num").length() - 4));
					c.addProperty("pus_id", Integer.parseInt(uid));
					c.addProperty("bui_id", 0);
					c.addProperty("pc_fac_money", Store.d(se, "max_money"));
					c.addProperty("pc_limit_money", 0);
					c.addProperty("pc_use_range", "2");
					c.addProperty("pc_color", "5cb85c");
					c.addProperty("pc_iscod", 0);
					c.addProperty("pc_isonline", 1);
					c.addProperty("pc_end_time", day(Store.i(se, "pc_days")));
					c.addProperty("pc_isover", 0);
					c.addProperty("status", 0);
					store.insert("coupons", null, c);
					log.addProperty("ps_order_num", Store.s(c, "pc_num"));
					log.addProperty("is_hascoupon", 1);
				}
			} else {
				boolean today = false;
				for (JsonObject other : store.where("share_logs", "pus_id", uid)) {
					today |= Store.s(other, "se_id").equals(Store.s(se, "se_id")) && Store.i(other, "pp_isreward") == 1
							&& Store.s(other, "share_time").startsWith(today());
				}
				if (!today && Store.i(se, "se_reward") > 0) {
					JsonObject chances = chances(store, uid);
					chances.addProperty("rw_total", Store.i(chances, "rw_total") + Store.i(se, "se_reward"));
					log.addProperty("pp_isreward", 1);
				}
			}
		}
		store.insert("share_logs", "ps_id", log);
		JsonObject out = Store.pick(log, "ps_id", "ps_order_num", "is_hascoupon", "share_time", "share_phone", "method", "pp_isreward");
		out.addProperty("status", 1);
		out.addProperty("pus_need_set_pass", "1".equals(Store.s(user, "puser_verify")) ? 0 : 1);
		return out;
	}

	/** The user's coupon from the campaign (used or not); null if none yet. */
	private static JsonObject earned(Store store, String uid, JsonObject se) {
		for (JsonObject c : store.where("coupons", "pus_id", uid)) {
			if (Store.s(c, "se_id").equals(Store.s(se, "se_id"))) {
				return c;
			}
		}
		return null;
	}

	// ---- stored value ----

	/** Merchants selling stored-value cards with their cards; is_current for the merchant the phone is at. */
	static Object storedMerchants(Req req) {
		Store store = req.store;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject m : store.table("merchants")) {
			if (Store.i(m, "bui_isstore") == 1 && !store.where("stored_products", "bui_id", Store.s(m, "bui_id")).isEmpty()
					&& Store.s(m, "bui_name").toLowerCase().contains(req.get("search_name").toLowerCase())) {
				found.add(m);
			}
		}
		sortByDistance(req, found);
		JsonArray out = new JsonArray();
		for (JsonObject m : req.page(found)) {
			JsonObject item = Store.pick(m, "bui_id", "bui_name", "bui_img", "bui_lot", "bui_lat");
			double d = req.distance(m, "bui_lat", "bui_lot");
			item.addProperty("bui_distance", String.valueOf((int) Math.max(0, d)));
			boolean current = req.get("bui_id").equals(Store.s(m, "bui_id"))
					|| req.has("smac") && req.get("smac").equalsIgnoreCase(Store.s(m, "smac"));
			item.addProperty("is_current", current ? 1 : 0);
			JsonArray cards = new JsonArray();
			for (JsonObject sc : store.where("stored_products", "bui_id", Store.s(m, "bui_id"))) {
				cards.add(Store.pick(sc, "sc_id", "sc_title", "sc_face_money", "sc_money"));
			}
			item.addProperty("stored_num", cards.size());
			item.add("stored_list", cards);
			out.add(item);
		}
		return out;
	}

	static Object storedInfo(Req req) {
		JsonObject sc = req.row("stored_products", "sc_id", req.need("sc_id", "No card given"), "No such card");
		JsonObject out = Store.pick(sc, "sc_img", "bui_id", "sc_money", "sc_face_money", "sc_rule_alert", "sc_stop_time_alert",
				"sc_use_alert", "sc_limit_alert", "sc_other_alert", "sc_info");
		addMerchant(out, merchant(req.store, Store.s(sc, "bui_id")));
		return out;
	}

	/** Orders a card: an unpaid card whose number is paid through order_payment. */
	static Object buyStored(Req req) {
		Store store = req.store;
		JsonObject sc = req.row("stored_products", "sc_id", req.need("sc_id", "No card given"), "No such card");
		JsonObject card = new JsonObject();
		card.addProperty("psc_num", String.format("SC%06d", store.table("stored_cards").size() + 1));
		card.addProperty("pus_id", Store.i(req.user(), "pus_id"));
		card.addProperty("sc_id", Store.i(sc, "sc_id"));
		card.addProperty("bui_id", Store.i(sc, "bui_id"));
		card.addProperty("psc_title", Store.s(sc, "sc_title"));
		card.addProperty("psc_money", Store.d(sc, "sc_money"));
		card.addProperty("psc_source_money", Store.d(sc, "sc_face_money"));
		card.addProperty("psc_face_money", Store.d(sc, "sc_face_money"));
		card.addProperty("psc_ispay", 0);
		card.addProperty("pay_code", "");
		card.addProperty("psc_end_time", day(Store.i(sc, "sc_days")));
		card.addProperty("psc_first_time", AccountActions.now());
		store.insert("stored_cards", null, card);
		TakeoutActions.intent(store, Store.s(card, "psc_num"), "stored", Store.i(req.user(), "pus_id"), Store.d(sc, "sc_money"));
		JsonObject out = Store.pick(card, "psc_num", "psc_face_money");
		out.addProperty("pp_money", Store.d(card, "psc_money"));
		return out;
	}

	static Object storedCardInfo(Req req) {
		JsonObject card = req.store.find("stored_cards", "psc_num", req.need("psc_num", "No card given"));
		if (card == null || !Store.s(card, "pus_id").equals(Store.s(req.user(), "pus_id"))) {
			throw new Api.Refusal("No such card");
		}
		JsonObject sc = req.store.find("stored_products", "sc_id", Store.s(card, "sc_id"));
		JsonObject bui = merchant(req.store, Store.s(card, "bui_id"));
		JsonObject out = Store.pick(card, "psc_title", "psc_source_money", "psc_face_money", "bui_id");
		for (String k : new String[] { "img", "rule_alert", "stop_time_alert", "use_alert", "limit_alert", "other_alert", "info" }) {
			out.addProperty("psc_" + k, Store.s(sc, "sc_" + k));
		}
		out.addProperty("bui_ispay", Store.i(bui, "bui_ispay"));
		addMerchant(out, bui);
		return out;
	}

	private static void addMerchant(JsonObject out, JsonObject bui) {
		for (String k : new String[] { "bui_name", "bui_address", "bui_call", "bui_lot", "bui_lat" }) {
			out.addProperty(k, Store.s(bui, k));
		}
	}

	// ---- membership ----

	static Object memberList(Req req) {
		JsonArray out = new JsonArray();
		for (JsonObject m : req.store.where("members", "pus_id", Store.s(req.user(), "pus_id"))) {
			JsonObject item = new JsonObject();
			item.addProperty("bui_id", Store.s(m, "bui_id"));
			item.addProperty("bui_name", Store.s(merchant(req.store, Store.s(m, "bui_id")), "bui_name"));
			item.addProperty("mg_discount", Store.d(level(req.store, m), "mg_discount"));
			item.addProperty("bui_member_bg", Store.s(req.store.find("member_cards", "bui_id", Store.s(m, "bui_id")), "bui_member_bg"));
			out.add(item);
		}
		return out;
	}

	static Object memberInfo(Req req) {
		Store store = req.store;
		JsonObject m = ownMember(req);
		JsonObject lv = level(store, m), next = null;
		for (JsonObject other : levels(store, Store.s(m, "bui_id"))) {
			if (next == null && Store.i(other, "mg_level_id") > Store.i(lv, "mg_level_id")) {
				next = other;
			}
		}
		JsonObject out = Store.pick(m, "mb_consume", "mb_number", "bui_id", "pus_mname");
		out.add("mg_sale_price", lv.get("mg_sale_price"));
		out.add("mg_discount", lv.get("mg_discount"));
		out.add("mg_level", lv.get("mg_level"));
		out.add("mg_level_id", lv.get("mg_level_id"));
		out.addProperty("mg_grade_istop", next == null ? 1 : 0);
		out.addProperty("mg_consume_upgrade", next == null ? 0 : r2(Math.max(0, Store.d(next, "mg_consume_standard") - Store.d(m, "mb_consume"))));
		out.addProperty("mg_discount_upgrade", next == null ? 0 : Store.d(next, "mg_discount"));
		JsonObject card = store.find("member_cards", "bui_id", Store.s(m, "bui_id"));
		for (String k : new String[] { "bui_member_title", "bui_member_desc", "bui_member_bg", "bui_member_sg" }) {
			out.addProperty(k, Store.s(card, k));
		}
		out.addProperty("bui_name", Store.s(merchant(store, Store.s(m, "bui_id")), "bui_name"));
		return out;
	}

	/** The merchant's levels; those above the user's own that are for sale can be bought (mg_isbuy 1). */
	static Object memberLevels(Req req) {
		String buiId = req.need("bui_id", "No merchant given");
		JsonObject m = member(req.store, Store.s(req.user(), "pus_id"), buiId);
		int mine = m == null ? -1 : Store.i(level(req.store, m), "mg_level_id");
		JsonArray out = new JsonArray();
		for (JsonObject lv : req.page(levels(req.store, buiId))) {
			JsonObject item = Store.pick(lv, "mg_id", "mg_level_id", "mg_consume_standard", "mg_discount", "mg_sale_price");
			item.addProperty("mg_isbuy", Store.d(lv, "mg_sale_price") > 0 && Store.i(lv, "mg_level_id") > mine ? 1 : 0);
			out.add(item);
		}
		return out;
	}

	static Object memberLevelInfo(Req req) {
		JsonArray out = new JsonArray();
		for (JsonObject lv : levels(req.store, req.need("bui_id", "No merchant given"))) {
			out.add(Store.pick(lv, "mg_level_id", "mg_id", "mg_alert"));
		}
		return out;
	}

	/** Per level, the spending logged while at it. */
	static Object memberLog(Req req) {
		JsonObject m = ownMember(req);
		JsonArray out = new JsonArray();
		for (JsonObject lv : levels(req.store, Store.s(m, "bui_id"))) {
			JsonObject item = Store.pick(lv, "mg_alert", "mg_id", "mg_level_id");
			item.addProperty("iscurrent", Store.i(lv, "mg_id") == Store.i(m, "mg_id") ? 1 : 0);
			JsonArray logs = new JsonArray();
			for (JsonObject log : req.store.where("member_logs", "pus_id", Store.s(m, "pus_id"))) {
				if (Store.s(log, "bui_id").equals(Store.s(m, "bui_id")) && Store.s(log, "mg_id").equals(Store.s(lv, "mg_id"))) {
					logs.add(Store.pick(log, "ml_consume", "ml_first_time", "total_consume"));
				}
			}
			item.add("log_list", logs);
			out.add(item);
		}
		return out;
	}

	static Object memberLevelBuy(Req req) {
		Store store = req.store;
		JsonObject lv = req.row("member_levels", "mg_id", req.need("mg_id", "No level given"), "No such level");
		JsonObject m = member(store, Store.s(req.user(), "pus_id"), Store.s(lv, "bui_id"));
		if (Store.d(lv, "mg_sale_price") <= 0 || m != null && Store.i(level(store, m), "mg_level_id") >= Store.i(lv, "mg_level_id")) {
			throw new Api.Refusal("This level cannot be bought");
		}
		JsonObject order = new JsonObject();
		order.addProperty("ml_num", String.format("ML%06d", store.table("member_orders").size() + 1));
		order.addProperty("pus_id", Store.i(req.user(), "pus_id"));
		order.addProperty("bui_id", Store.i(lv, "bui_id"));
		order.addProperty("mg_id", Store.i(lv, "mg_id"));
		order.addProperty("ml_money", Store.d(lv, "mg_sale_price"));
		order.addProperty("ml_ispay", 0);
		order.addProperty("pay_code", "");
		order.addProperty("ml_first_time", AccountActions.now());
		store.insert("member_orders", null, order);
		TakeoutActions.intent(store, Store.s(order, "ml_num"), "member_level", Store.i(req.user(), "pus_id"), Store.d(lv, "mg_sale_price"));
		return Store.pick(order, "ml_num");
	}

	static Object memberLevelPayment(Req req) {
		JsonObject order = req.store.find("member_orders", "ml_num", req.need("ml_num", "No order given"));
		if (order == null || !Store.s(order, "pus_id").equals(Store.s(req.user(), "pus_id"))) {
			throw new Api.Refusal("No such order");
		}
		JsonObject out = TakeoutActions.pay(req, TakeoutActions.intent(req.store, Store.s(order, "ml_num"), "member_level",
				Store.i(order, "pus_id"), Store.d(order, "ml_money")));
		order.addProperty("pay_code", req.get("pay_code"));
		return out;
	}

	/** The member's name, sex and birthday for the cards. */
	static Object updateMemberInfo(Req req) {
		JsonObject user = req.user();
		String name = req.need("pus_mname", "Enter your name");
		String birthday = req.need("pus_birthday", "Enter your birthday");
		user.addProperty("pus_mname", name);
		user.addProperty("pus_sex", req.num("pus_sex", Store.i(user, "pus_sex")));
		user.addProperty("pus_birthday", birthday);
		for (JsonObject m : req.store.where("members", "pus_id", Store.s(user, "pus_id"))) {
			m.addProperty("pus_mname", name);
		}
		return Store.status(1);
	}

	private static JsonObject ownMember(Req req) {
		JsonObject m = member(req.store, Store.s(req.user(), "pus_id"), req.need("bui_id", "No merchant given"));
		if (m == null) {
			throw new Api.Refusal("You are not a member here yet");
		}
		return m;
	}

	private static JsonObject member(Store store, String uid, String buiId) {
		for (JsonObject m : store.where("members", "pus_id", uid)) {
			if (Store.s(m, "bui_id").equals(buiId)) {
				return m;
			}
		}
		return null;
	}

	private static JsonObject level(Store store, JsonObject member) {
		return store.find("member_levels", "mg_id", Store.s(member, "mg_id"));
	}

	/** The merchant's levels, lowest first. */
	private static List<JsonObject> levels(Store store, String buiId) {
		List<JsonObject> out = store.where("member_levels", "bui_id", buiId);
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Store.i(a, "mg_level_id") - Store.i(b, "mg_level_id");
			}
		});
		return out;
	}

	// ---- lottery ----

	static Object rewardSetinfo(Req req) {
		Store store = req.store;
		JsonObject setup = store.table("reward_setup").isEmpty() ? new JsonObject() : store.table("reward_setup").get(0);
		JsonObject out = Store.pick(setup, "reward_isopen", "reward_chassis", "re_isshare", "reward_rules", "issound");
		out.addProperty("reward_chassis_num", store.table("reward_prizes").size());
		String info = Store.s(setup, "reward_result_info");
		List<JsonObject> draws = store.table("reward_draws");
		for (JsonObject d : draws) {
			if (Store.i(d, "pr_confirm") == 1) {
				String phone = Store.s(store.find("users", "pus_id", Store.s(d, "pus_id")), "pus_phone");
				info = (phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone)
						+ " won " + money(Store.d(d, "rw_money"));
			}
		}
		out.addProperty("reward_result_info", info);
		out.addProperty("reward_total", Store.i(chances(store, Store.s(req.user(), "pus_id")), "rw_total"));
		return out;
	}

	/** A draw: a prize by the prizes' weights, one chance less; a prize with money is a coupon once confirmed. */
	static Object reward(Req req) {
		Store store = req.store;
		String uid = Store.s(req.user(), "pus_id");
		JsonObject setup = store.table("reward_setup").isEmpty() ? null : store.table("reward_setup").get(0);
		JsonObject chances = chances(store, uid);
		if (Store.i(setup, "reward_isopen") != 1) {
			throw new Api.Refusal("The lottery is closed now");
		}
		if (Store.i(chances, "rw_total") <= 0) {
			throw new Api.Refusal("No draws left");
		}
		int total = 0;
		for (JsonObject p : store.table("reward_prizes")) {
			total += Store.i(p, "rw_weight");
		}
		int pick = RANDOM.nextInt(Math.max(1, total));
		JsonObject prize = null;
		for (JsonObject p : store.table("reward_prizes")) {
			pick -= Store.i(p, "rw_weight");
			if (prize == null && pick < 0) {
				prize = p;
			}
		}
		chances.addProperty("rw_total", Store.i(chances, "rw_total") - 1);
		JsonObject draw = new JsonObject();
		draw.addProperty("pus_id", Integer.parseInt(uid));
		draw.addProperty("rw_level", Store.i(prize, "rw_level"));
		draw.addProperty("rw_money", Store.i(prize, "rw_money"));
		draw.addProperty("pc_num", Store.i(prize, "rw_money") > 0 ? newCouponNum(store) : "");
		draw.addProperty("pr_confirm", 0);
		draw.addProperty("pr_time", AccountActions.now());
		store.insert("reward_draws", "pr_id", draw);
		JsonObject out = Store.pick(draw, "rw_level", "rw_money", "pc_num", "pr_id");
		out.addProperty("rw_total", Store.i(chances, "rw_total"));
		out.addProperty("re_isshare", Store.i(setup, "re_isshare"));
		return out;
	}

	static Object rewardConfirm(Req req) {
		Store store = req.store;
		JsonObject draw = store.find("reward_draws", "pr_id", req.need("pr_id", "No prize given"));
		if (draw == null || !Store.s(draw, "pus_id").equals(Store.s(req.user(), "pus_id")) || Store.i(draw, "rw_money") <= 0) {
			throw new Api.Refusal("No such prize");
		}
		if (Store.i(draw, "pr_confirm") == 1) {
			throw new Api.Refusal("This prize was taken already");
		}
		draw.addProperty("pr_confirm", 1);
		JsonObject c = new JsonObject();
		c.addProperty("pc_num", Store.s(draw, "pc_num"));
		c.addProperty("pc_number", "8800 " + Store.s(draw, "pc_num").substring(Store.s(draw, "pc_num").length() - 4));
		c.addProperty("pus_id", Store.i(draw, "pus_id"));
		c.addProperty("bui_id", 0);
		c.addProperty("pc_fac_money", Store.i(draw, "rw_money"));
		c.addProperty("pc_limit_money", 0);
		c.addProperty("pc_use_range", "1");
		c.addProperty("pc_color", "e85a4f");
		c.addProperty("pc_iscod", 1);
		c.addProperty("pc_isonline", 1);
		c.addProperty("pc_end_time", day(30));
		c.addProperty("pc_isover", 0);
		c.addProperty("status", 0);
		store.insert("coupons", null, c);
		return Store.status(1);
	}

	/** The lottery share of the kind asked (0 the page, 1 a prize); {money} in its text becomes the prize's. */
	static Object rewardShare(Req req) {
		JsonObject se = null;
		for (JsonObject row : req.store.where("share_events", "se_scene", "reward")) {
			if (Store.s(row, "se_type").equals(req.has("se_type") ? req.get("se_type") : "0")) {
				se = row;
			}
		}
		if (se == null) {
			throw new Api.Refusal("No sharing on offer now");
		}
		JsonObject draw = req.has("pc_num") ? req.store.find("reward_draws", "pc_num", req.get("pc_num")) : null;
		JsonObject out = Store.pick(se, "se_id", "se_img", "se_url", "se_title");
		out.addProperty("se_info", Store.s(se, "se_info").replace("{money}", money(Store.d(draw, "rw_money"))));
		return out;
	}

	private static JsonObject chances(Store store, String uid) {
		JsonObject row = store.find("reward_chances", "pus_id", uid);
		if (row == null) {
			row = new JsonObject();
			row.addProperty("pus_id", Integer.parseInt(uid));
			row.addProperty("rw_total", 0);
			store.insert("reward_chances", null, row);
		}
		return row;
	}

	// ---- payments ----

	private static String payTitle(Store store, String payCode) {
		JsonObject way = store.find("pay_ways", "pay_code", payCode);
		return way != null ? Store.s(way, "pay_title") : "coupon".equals(payCode) ? "Coupons and stored value" : payCode;
	}

	// ---- helpers ----

	private static JsonObject merchant(Store store, String buiId) {
		JsonObject m = store.find("merchants", "bui_id", buiId);
		if (m == null) {
			throw new Api.Refusal("No such merchant");
		}
		return m;
	}

	private static void sortByDistance(final Req req, List<JsonObject> rows) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(req.distance(a, "bui_lat", "bui_lot"), req.distance(b, "bui_lat", "bui_lot"));
			}
		});
	}

	private static String distanceText(double metres) {
		return metres < 0 ? "" : metres < 1000 ? (int) metres + "m" : String.format("%.1fkm", metres / 1000);
	}

	private static String newCouponNum(Store store) {
		return "C" + (30000000 + store.table("coupons").size() + store.table("reward_draws").size() + 1);
	}

	static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String money(double v) {
		return v == Math.rint(v) ? "¥" + (long) v : String.format("¥%.2f", v);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String day(int daysFromNow) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromNow);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
