// The backend's working replacement (tests and the start command): table reservations and seat maps, for customers and merchants.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reservations (indents: in_num, pus_id, bui_id, bul_id, in_date, in_time, in_pnum, in_name, in_sex,
 * in_phone, in_text, in_status, in_reason, in_captcha, in_first_time, buo_price, buo_status,
 * buo_pay_code, puser_deleted, buser_deleted), tables (seats: bul_id, bui_id, bul_number, buf_name,
 * bul_amount, bul_mininum, bul_monney) and what holds a table (seat_locks: bli_id, bui_id, bul_id,
 * bli_state booked|open, bli_name, bli_phone, bli_pnum, bli_date, bli_time, in_num); each merchant's
 * booking rules in indent_settings. in_status is the merchant's view: 1 waiting, 2 accepted, 3
 * dining, 4 settled, 5 no-show, 6 cancelled, 7 refused; buo_status 0 deposit unpaid, 1 paid, 4 none
 * owed. A reservation with a table holds it by a lock for as long as it is waiting, accepted or
 * dining; a booking holds its table for WINDOW minutes either side of its time, an open table
 * holds it today from now on.
 */
public class IndentActions {
	static final int WINDOW = 120;
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter BEGIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	public static void register(Backend b) {
		Api api = b.api();
		api.on("indent_setinfo", false, IndentActions::setinfo);
		api.on("indent_transit", true, IndentActions::transit);
		api.on("indent_order_info", true, req -> customerView(req.store, own(req)));
		api.on("indent_puser_update", true, IndentActions::puserUpdate);
		api.on("indent_payment", true, IndentActions::payment);
		api.on("indent_puser_list", true, IndentActions::puserList);
		api.on("indent_buser_list", true, IndentActions::buserList);
		api.on("indent_buser_update", true, IndentActions::buserUpdate);
		api.on("indent_captcha", true, IndentActions::captcha);
		api.on("indent_buser_select", true, IndentActions::buserSelect);
		api.on("indent_seat_setinfo", true, IndentActions::seatSetinfo);
		api.on("indent_seat_update", true, IndentActions::seatUpdate);
		api.on("seat_setinfo", true, IndentActions::merchantSetinfo);
		TakeoutActions.onPaid("indent", IndentActions::paid);
		b.serve("/seat/", ex -> page(b.store(), ex));
	}

	// ---- settings ----

	static final String[] PUS_STATUS = {"0=All", "1=Booked", "2=Confirming", "3=Awaiting payment", "4=At the restaurant", "5=Cancelled", "6=Not booked"};
	static final String[] BUS_STATUS = {"0=All", "1=Waiting", "2=Accepted", "3=Dining", "4=Settled", "5=No-show", "6=Cancelled", "7=Refused"};
	static final String[] ORDERS = {"0=Newest first", "1=By dining time"};

	static Object setinfo(Req req) {
		JsonObject out = new JsonObject();
		String what = req.get("setaction");
		if (what.isEmpty()) {
			JsonObject set = settings(req.store, req.get("bui_id"));
			JsonObject bui = req.store.find("merchants", "bui_id", req.get("bui_id"));
			out.addProperty("indent_price", money(Store.d(set, "indent_price")));
			out.add("ymd", Api.GSON.toJsonTree(days(set)));
			out.add("hi", Api.GSON.toJsonTree(hours(set)));
			out.add("in_pnum", Api.GSON.toJsonTree(people(Store.i(set, "indent_pnum"))));
			JsonObject info = new JsonObject();
			info.addProperty("bui_name", Store.s(bui, "bui_name"));
			info.addProperty("bui_isindent", Store.i(set, "indent_deposit"));
			info.addProperty("bui_indent", Store.i(set, "indent_seat"));
			info.addProperty("bui_indent_info", Store.s(bui, "bui_indent_info"));
			out.add("bui_info", info);
			out.addProperty("ad_text", Store.s(set, "ad_text"));
		}
		if (what.contains("reject")) {
			JsonObject set = req.store.find("indent_settings", "bui_id", req.get("bui_id"));
			out.add("reject", set != null && set.has("reject") ? set.get("reject").deepCopy() : new JsonArray());
		}
		if (what.contains("pus_status")) {
			out.add("pus_status", Api.GSON.toJsonTree(PUS_STATUS));
		}
		if (what.contains("pus_order")) {
			out.add("pus_order", Api.GSON.toJsonTree(ORDERS));
		}
		return out;
	}

	static Object merchantSetinfo(Req req) {
		JsonObject m = req.requireManager();
		JsonObject set = settings(req.store, Store.s(m, "bui_id"));
		JsonObject out = new JsonObject();
		out.add("days", Api.GSON.toJsonTree(days(set)));
		out.add("hour", Api.GSON.toJsonTree(hours(set)));
		out.add("pnum", Api.GSON.toJsonTree(people(Store.i(set, "indent_pnum"))));
		int waiting = 0;
		for (JsonObject in : req.store.where("indents", "bui_id", Store.s(m, "bui_id"))) {
			waiting += Store.i(in, "in_status") == 1 ? 1 : 0;
		}
		out.addProperty("indent_wait", waiting);
		out.add("indent_status", Api.GSON.toJsonTree(BUS_STATUS));
		out.add("indent_order", Api.GSON.toJsonTree(ORDERS));
		return out;
	}

	static Object seatSetinfo(Req req) {
		JsonObject m = req.requireManager();
		JsonObject set = settings(req.store, Store.s(m, "bui_id"));
		JsonObject seat = seat(req.store, m, req.get("bul_id"));
		JsonObject out = new JsonObject();
		out.add("bul_days", Api.GSON.toJsonTree(days(set)));
		out.add("bul_reject_time", Api.GSON.toJsonTree(hours(set)));
		out.add("bul_amount", Api.GSON.toJsonTree(people(Store.i(seat, "bul_amount"))));
		return out;
	}

	/** The merchant's booking rules; a refusal for a merchant that takes no reservations. */
	static JsonObject settings(Store st, String buiId) {
		JsonObject set = st.find("indent_settings", "bui_id", buiId);
		JsonObject bui = st.find("merchants", "bui_id", buiId);
		if (set == null || Store.i(bui, "bui_isindent") != 1) {
			throw new Api.Refusal("This merchant takes no table reservations");
		}
		return set;
	}

	/** Today and the following days the merchant books. */
	static List<String> days(JsonObject set) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < Math.max(1, Store.i(set, "indent_days")); i++) {
			out.add(LocalDate.now().plusDays(i).format(DAY));
		}
		return out;
	}

	static List<String> hours(JsonObject set) {
		List<String> out = new ArrayList<String>();
		int step = Math.max(5, Store.i(set, "indent_step"));
		for (int t = minutes(Store.s(set, "indent_from")); t >= 0 && t <= minutes(Store.s(set, "indent_to")); t += step) {
			out.add(String.format("%02d:%02d", t / 60, t % 60));
		}
		return out;
	}

	static List<String> people(int max) {
		List<String> out = new ArrayList<String>();
		for (int i = 1; i <= max; i++) {
			out.add(String.valueOf(i));
		}
		return out;
	}

	// ---- customer ----

	static Object transit(Req req) {
		JsonObject user = req.user();
		String buiId = req.get("bui_id");
		JsonObject set = settings(req.store, buiId);
		String date = req.get("ymd"), time = req.get("hi");
		int pnum = req.num("pnum", 0);
		if (!days(set).contains(date) || !hours(set).contains(time) || past(date, minutes(time))) {
			throw new Api.Refusal("Choose a date and time the restaurant takes bookings for");
		}
		if (pnum < 1 || pnum > Store.i(set, "indent_pnum")) {
			throw new Api.Refusal("Enter a valid number of people");
		}
		if (!req.has("in_name") || !req.get("in_phone").matches("\\d{11}")) {
			throw new Api.Refusal("Enter your surname and an 11-digit phone number");
		}
		double deposit = Store.i(set, "indent_deposit") == 1 ? Store.d(set, "indent_price") : 0;
		JsonObject seat = null;
		if (req.has("bul_id")) {
			seat = req.store.find("seats", "bul_id", req.get("bul_id"));
			if (seat == null || !Store.s(seat, "bui_id").equals(buiId)) {
				throw new Api.Refusal("No such table");
			}
			if (Store.i(seat, "bul_amount") < pnum) {
				throw new Api.Refusal("This table is too small for your party");
			}
			if (holder(req.store, seat, date, minutes(time), null) != null) {
				throw new Api.Refusal("This table is taken at that time");
			}
			if (Store.d(seat, "bul_monney") > 0) {
				deposit = Store.d(seat, "bul_monney");
			}
		}
		JsonObject in = new JsonObject();
		int id = req.store.nextId("indents", "in_id");
		in.addProperty("in_id", id);
		in.addProperty("in_num", "I" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%03d", id));
		in.addProperty("pus_id", Store.i(user, "pus_id"));
		in.addProperty("bui_id", Store.i(req.store.find("merchants", "bui_id", buiId), "bui_id"));
		in.addProperty("bul_id", seat == null ? 0 : Store.i(seat, "bul_id"));
		in.addProperty("in_date", date);
		in.addProperty("in_time", time);
		in.addProperty("in_pnum", pnum);
		in.addProperty("in_name", req.get("in_name"));
		in.addProperty("in_sex", "2".equals(req.get("in_sex")) ? 2 : 1);
		in.addProperty("in_phone", req.get("in_phone"));
		in.addProperty("in_text", plain(req.get("ptext")));
		in.addProperty("in_status", 1);
		in.addProperty("in_reason", "");
		in.addProperty("in_captcha", "");
		in.addProperty("in_first_time", LocalDateTime.now().format(STAMP));
		in.addProperty("buo_price", money(deposit));
		in.addProperty("buo_status", deposit > 0 ? 0 : 4);
		in.addProperty("buo_pay_code", "");
		req.store.insert("indents", null, in);
		if (seat != null) {
			lock(req.store, seat, "booked", Store.s(in, "in_name"), Store.s(in, "in_phone"), pnum, date, time, Store.s(in, "in_num"));
		}
		JsonObject out = new JsonObject();
		out.addProperty("in_num", Store.s(in, "in_num"));
		out.addProperty("ispayment", deposit > 0 ? "1" : "0");
		return out;
	}

	/** The caller's own reservation named by in_num. */
	static JsonObject own(Req req) {
		JsonObject in = req.store.find("indents", "in_num", req.get("in_num"));
		if (in == null || !Store.s(in, "pus_id").equals(Store.s(req.user(), "pus_id")) || Store.i(in, "puser_deleted") == 1) {
			throw new Api.Refusal("No such reservation");
		}
		return in;
	}

	static Object puserUpdate(Req req) {
		JsonObject in = own(req);
		int st = Store.i(in, "in_status");
		if ("cancel".equals(req.get("indent_action"))) {
			if (st != 1 && (st != 2 || Store.i(in, "buo_status") == 1)) {
				throw new Api.Refusal("This reservation can no longer be cancelled here; please call the restaurant");
			}
			finish(req.store, in, 6);
		} else if ("delete".equals(req.get("indent_action"))) {
			if (st < 4) {
				throw new Api.Refusal("Only finished reservations can be deleted");
			}
			in.addProperty("puser_deleted", 1);
		} else {
			throw new Api.Refusal("Unknown action");
		}
		return Store.status(1);
	}

	/** The deposit goes through the shared payment intents (TakeoutActions): type "indent". */
	static Object payment(Req req) {
		JsonObject in = own(req);
		if (Store.i(in, "in_status") != 1 || Store.i(in, "buo_status") != 0) {
			throw new Api.Refusal("This reservation has no deposit to pay");
		}
		JsonObject intent = TakeoutActions.intent(req.store, Store.s(in, "in_num"), "indent", Store.i(in, "pus_id"), Store.d(in, "buo_price"));
		JsonObject out = TakeoutActions.pay(req, intent);
		in.addProperty("buo_pay_code", req.get("pay_code"));
		out.remove("order_first_time");
		out.addProperty("in_first_time", Store.s(in, "in_first_time"));
		return out;
	}

	/** A paid deposit: the reservation waits for the merchant's answer. */
	static void paid(Store st, JsonObject intent) {
		JsonObject in = st.find("indents", "in_num", Store.s(intent, "order_num"));
		if (in != null) {
			in.addProperty("buo_status", 1);
		}
	}

	static Object puserList(Req req) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		boolean now = !"old".equals(req.get("indent_type"));
		int status = req.num("pus_status", 0);
		for (JsonObject in : req.store.where("indents", "pus_id", Store.s(req.user(), "pus_id"))) {
			if (Store.i(in, "puser_deleted") != 1 && now == Store.i(in, "in_status") <= 3
					&& (status == 0 || status == customerStatus(in))) {
				rows.add(in);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject in : req.page(sorted(rows, req.num("pus_order", 0)))) {
			out.add(customerView(req.store, in));
		}
		return out;
	}

	/** The customer's in_show_status: 1 booked, 2 confirming, 3 awaiting payment, 4 at the restaurant, 5 cancelled, 6 not booked. */
	static int customerStatus(JsonObject in) {
		switch (Store.i(in, "in_status")) {
		case 1:
			return Store.i(in, "buo_status") == 0 ? 3 : 2;
		case 2:
			return 1;
		case 3:
		case 4:
			return 4;
		case 6:
			return 5;
		default:
			return 6;
		}
	}

	static JsonObject customerView(Store st, JsonObject in) {
		JsonObject out = Store.pick(in, "in_num", "bui_id", "in_first_time", "in_phone", "in_text", "in_reason", "in_name",
				"in_sex", "buo_price", "buo_status", "in_pnum");
		out.addProperty("bui_name", Store.s(st.find("merchants", "bui_id", Store.s(in, "bui_id")), "bui_name"));
		out.addProperty("in_btime", Store.s(in, "in_date") + " " + Store.s(in, "in_time"));
		out.addProperty("in_show_status", customerStatus(in));
		out.addProperty("countdown", countdown(st, in));
		out.addProperty("iscannel", Store.i(in, "in_status") == 1 || Store.i(in, "in_status") == 2 && Store.i(in, "buo_status") != 1 ? "1" : "0");
		JsonObject seat = st.find("seats", "bul_id", Store.s(in, "bul_id"));
		if (seat != null) {
			out.addProperty("bul_number", Store.s(seat, "bul_number"));
			out.addProperty("buf_name", Store.s(seat, "buf_name"));
		}
		return out;
	}

	/** Seconds left to pay an owed deposit (0 when none is owed or the time is up). */
	static long countdown(Store st, JsonObject in) {
		if (Store.i(in, "in_status") != 1 || Store.i(in, "buo_status") != 0) {
			return 0;
		}
		JsonObject set = st.find("indent_settings", "bui_id", Store.s(in, "bui_id"));
		long due = epoch(LocalDateTime.parse(Store.s(in, "in_first_time"), STAMP)) + 60L * Store.i(set, "indent_pay_minutes");
		return Math.max(0, due - System.currentTimeMillis() / 1000);
	}

	// ---- merchant ----

	/** A reservation of a merchant that B manages. */
	static JsonObject managed(Req req) {
		req.requireManager();
		JsonObject in = req.store.find("indents", "in_num", req.get("in_num"));
		if (in == null || !manages(req, Store.s(in, "bui_id")) || Store.i(in, "buser_deleted") == 1) {
			throw new Api.Refusal("No such reservation");
		}
		return in;
	}

	static boolean manages(Req req, String buiId) {
		for (JsonObject m : req.managed()) {
			if (Store.s(m, "bui_id").equals(buiId)) {
				return true;
			}
		}
		return false;
	}

	static Object buserList(Req req) {
		JsonObject m = req.requireManager();
		int status = req.num("indent_status", 0);
		String word = "search".equals(req.get("do")) ? plain(req.get("search_word")) : "";
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject in : req.store.where("indents", "bui_id", Store.s(m, "bui_id"))) {
			JsonObject seat = req.store.find("seats", "bul_id", Store.s(in, "bul_id"));
			String text = Store.s(in, "in_num") + " " + Store.s(in, "in_name") + " " + Store.s(in, "in_phone") + " " + Store.s(seat, "bul_number");
			if (Store.i(in, "buser_deleted") != 1 && (status == 0 || status == Store.i(in, "in_status"))
					&& text.toLowerCase().contains(word.toLowerCase())) {
				rows.add(in);
			}
		}
		JsonArray list = new JsonArray();
		for (JsonObject in : req.page(sorted(rows, req.num("indent_order", 0)))) {
			list.add(merchantView(req.store, in));
		}
		JsonObject out = new JsonObject();
		out.addProperty("length", rows.size());
		out.add("indent_list", list);
		return out;
	}

	static JsonObject merchantView(Store st, JsonObject in) {
		JsonObject out = Store.pick(in, "pus_id", "in_text", "in_pnum", "in_first_time", "in_status", "in_phone", "in_num",
				"in_reason", "in_sex", "in_name", "buo_status", "buo_price");
		String begin = Store.s(in, "in_date") + " " + Store.s(in, "in_time");
		long start = epoch(LocalDateTime.parse(begin, BEGIN)), now = System.currentTimeMillis() / 1000;
		int status = Store.i(in, "in_status");
		out.addProperty("in_btime", begin);
		out.addProperty("in_etime", LocalDateTime.parse(begin, BEGIN).plusMinutes(WINDOW).format(BEGIN));
		out.addProperty("in_show_status", status);
		out.addProperty("in_expired", status <= 2 && start < now ? "1" : "0");
		out.addProperty("countdown", countdown(st, in));
		out.addProperty("in_ispay", status == 1 && Store.i(in, "buo_status") == 0 ? 1 : 0);
		out.addProperty("begin_time", start);
		out.addProperty("indent_show_info", status != 2 ? "" : start < now ? "Overdue" : start - now <= 1800 ? "Coming soon" : "");
		JsonObject seat = st.find("seats", "bul_id", Store.s(in, "bul_id"));
		out.addProperty("bul_number", Store.s(seat, "bul_number"));
		return out;
	}

	static Object buserUpdate(Req req) {
		JsonObject in = managed(req);
		int st = Store.i(in, "in_status");
		String action = req.get("buser_action");
		if ("update_status".equals(action) && "2".equals(req.get("in_status"))) {
			if (st != 1 || Store.i(in, "buo_status") == 0) {
				throw new Api.Refusal(st != 1 ? "This reservation was already answered" : "The guest has not paid the deposit yet");
			}
			in.addProperty("in_status", 2);
			in.addProperty("in_captcha", String.format("%06d", RANDOM.nextInt(1000000)));
		} else if ("update_status".equals(action) && "3".equals(req.get("in_status"))) {
			if (st != 1) {
				throw new Api.Refusal("This reservation was already answered");
			}
			in.addProperty("in_reason", req.need("in_reason", "Give a reason for refusing"));
			finish(req.store, in, 7);
		} else if ("guest".equals(action) && "4".equals(req.get("seat_option"))) {
			if (st != 2) {
				throw new Api.Refusal("Only accepted reservations can be marked as no-show");
			}
			finish(req.store, in, 5);
		} else if ("close".equals(action)) {
			if (st != 3) {
				throw new Api.Refusal("Only a dining guest can check out");
			}
			finish(req.store, in, 4);
		} else if ("delete".equals(action)) {
			if (st < 4) {
				throw new Api.Refusal("Only finished reservations can be deleted");
			}
			in.addProperty("buser_deleted", 1);
			return Store.status(1);
		} else {
			throw new Api.Refusal("Unknown action");
		}
		PushPeer.notify(req.store, Store.s(in, "pus_id"), "update_indent", "Reservation " + Store.s(in, "in_num") + " has news", "in_num", Store.s(in, "in_num"), "status", Store.i(in, "in_status"));
		JsonObject out = new JsonObject();
		out.addProperty("in_show_status", Store.i(in, "in_status"));
		return out;
	}

	/** The arrival code of an accepted reservation: the guest is seated (dining). */
	static Object captcha(Req req) {
		req.requireManager();
		String code = req.need("in_captcha", "Enter the guest's arrival code");
		for (JsonObject in : req.store.where("indents", "in_captcha", code)) {
			if (Store.i(in, "in_status") == 2 && manages(req, Store.s(in, "bui_id"))
					&& (!req.has("bui_id") || Store.s(in, "bui_id").equals(req.get("bui_id")))) {
				in.addProperty("in_status", 3);
				JsonObject lock = req.store.find("seat_locks", "in_num", Store.s(in, "in_num"));
				if (lock != null) {
					seated(lock);
				}
				return Store.status(1);
			}
		}
		throw new Api.Refusal("Wrong arrival code");
	}

	/** The booked guest has come: the table is in use from now. */
	static void seated(JsonObject lock) {
		lock.addProperty("bli_state", "open");
		lock.addProperty("bli_date", LocalDate.now().format(DAY));
		lock.addProperty("bli_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
	}

	/** Sets a reservation's final state and lets its table go (kept while dining). */
	static void finish(Store st, JsonObject in, int status) {
		in.addProperty("in_status", status);
		JsonObject lock = st.find("seat_locks", "in_num", Store.s(in, "in_num"));
		if (lock != null) {
			st.delete("seat_locks", lock);
		}
	}

	/** The smallest free table for the party at that date and time; [] when none fits. */
	static Object buserSelect(Req req) {
		JsonObject m = req.requireManager();
		int pnum = req.num("bli_pnum", 0);
		String date = req.get("bli_date");
		int time = minutes(req.get("bli_time"));
		JsonObject best = null;
		for (JsonObject seat : req.store.where("seats", "bui_id", Store.s(m, "bui_id"))) {
			if (Store.i(seat, "bul_amount") >= pnum && holder(req.store, seat, date, time, null) == null
					&& (best == null || Store.i(seat, "bul_amount") < Store.i(best, "bul_amount"))) {
				best = seat;
			}
		}
		return best == null ? new JsonArray() : Store.pick(best, "bul_id", "bul_amount", "bul_mininum", "bul_monney", "bul_number");
	}

	/**
	 * seat_action free: 1 opens the table now, 2 books it; indent (on lock bli_id): 3 the guest
	 * came (table open), 4 the guest did not come; open (on the open lock): checkout, 1 handing the
	 * table over, 0 not. A did-not-come that carries a guest's name, or a hand-over, books the table
	 * for that guest.
	 */
	static Object seatUpdate(Req req) {
		JsonObject m = req.requireManager();
		JsonObject seat = seat(req.store, m, req.get("bul_id"));
		String action = req.get("seat_action"), option = req.get("seat_option");
		String name = plain(req.get("bli_name")), phone = req.get("bli_phone");
		int pnum = req.num("bli_pnum", 0);
		if ("free".equals(action) && "1".equals(option)) {
			String today = LocalDate.now().format(DAY), time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
			guest(name, phone, pnum, seat);
			if (holder(req.store, seat, today, minutes(time), null) != null) {
				throw new Api.Refusal("This table is in use or booked for now");
			}
			lock(req.store, seat, "open", name, phone, pnum, today, time, "");
		} else if ("free".equals(action) && "2".equals(option)) {
			book(req, seat, name, phone, pnum, null);
		} else if ("indent".equals(action) || "open".equals(action)) {
			JsonObject lock = req.store.find("seat_locks", "bli_id", req.get("bli_id"));
			if (lock == null || !Store.s(lock, "bul_id").equals(Store.s(seat, "bul_id"))
					|| !Store.s(lock, "bli_state").equals("indent".equals(action) ? "booked" : "open")) {
				throw new Api.Refusal("This table has no such booking");
			}
			JsonObject in = req.store.find("indents", "in_num", Store.s(lock, "in_num"));
			if ("indent".equals(action) && "3".equals(option)) {
				seated(lock);
				if (in != null) {
					in.addProperty("in_status", 3);
				}
				return Store.status(1);
			}
			if ("indent".equals(action) ? !"4".equals(option) : !"0".equals(option) && !"1".equals(option)) {
				throw new Api.Refusal("Unknown action");
			}
			if ("indent".equals(action) ? !name.isEmpty() : "1".equals(option)) {
				book(req, seat, name, phone, pnum, lock);
			}
			req.store.delete("seat_locks", lock);
			if (in != null) {
				in.addProperty("in_status", "indent".equals(action) ? 5 : 4);
			}
		} else {
			throw new Api.Refusal("Unknown action");
		}
		return Store.status(1);
	}

	private static void book(Req req, JsonObject seat, String name, String phone, int pnum, JsonObject except) {
		String date = req.get("bli_date"), time = req.get("bli_time");
		guest(name, phone, pnum, seat);
		if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || minutes(time) < 0 || past(date, minutes(time))) {
			throw new Api.Refusal("Choose a date and time to come");
		}
		if (holder(req.store, seat, date, minutes(time), except) != null) {
			throw new Api.Refusal("This table is taken at that time");
		}
		lock(req.store, seat, "booked", name, phone, pnum, date, time, "");
	}

	private static void guest(String name, String phone, int pnum, JsonObject seat) {
		if (name.isEmpty() || phone.isEmpty() || pnum < 1) {
			throw new Api.Refusal("Enter the guest's name, phone and number of people");
		}
		if (pnum > Store.i(seat, "bul_amount")) {
			throw new Api.Refusal("This table is too small for the party");
		}
	}

	static JsonObject seat(Store st, JsonObject manager, String bulId) {
		JsonObject seat = st.find("seats", "bul_id", bulId);
		if (seat == null || !Store.s(seat, "bui_id").equals(Store.s(manager, "bui_id"))) {
			throw new Api.Refusal("No such table");
		}
		return seat;
	}

	static void lock(Store st, JsonObject seat, String state, String name, String phone, int pnum, String date, String time, String inNum) {
		JsonObject lock = new JsonObject();
		lock.addProperty("bli_id", st.nextId("seat_locks", "bli_id"));
		lock.addProperty("bui_id", Store.i(seat, "bui_id"));
		lock.addProperty("bul_id", Store.i(seat, "bul_id"));
		lock.addProperty("bli_state", state);
		lock.addProperty("bli_name", name);
		lock.addProperty("bli_phone", phone);
		lock.addProperty("bli_pnum", pnum);
		lock.addProperty("bli_date", date);
		lock.addProperty("bli_time", time);
		lock.addProperty("in_num", inNum);
		st.insert("seat_locks", null, lock);
	}

	/**
	 * The lock that holds the table at that date and minute of the day (any time that day when
	 * minute is negative); null when the table is free. An open table (date "" = today) holds it
	 * today from now on.
	 */
	static JsonObject holder(Store st, JsonObject seat, String date, int minute, JsonObject except) {
		String today = LocalDate.now().format(DAY);
		int now = LocalDateTime.now().getHour() * 60 + LocalDateTime.now().getMinute();
		JsonObject found = null;
		for (JsonObject lock : st.where("seat_locks", "bul_id", Store.s(seat, "bul_id"))) {
			String day = Store.s(lock, "bli_date").isEmpty() ? today : Store.s(lock, "bli_date");
			boolean open = "open".equals(Store.s(lock, "bli_state"));
			if (lock == except || (open ? !day.equals(today) || !date.equals(today) || (minute >= 0 && minute < now - WINDOW) : !day.equals(date))) {
				continue;
			}
			if (open) {
				return lock;
			}
			if (minute < 0 || Math.abs(minutes(Store.s(lock, "bli_time")) - minute) < WINDOW) {
				found = found == null ? lock : found;
			}
		}
		return found;
	}

	// ---- the seat-map pages ----

	/**
	 * /seat/reserve.html (customer: e 0 free, 1 taken, 3 time not bookable, 4 too small) and
	 * /seat/manage.html (merchant: e 0 free, 1 booked, 2 in use, with the booking): each table a
	 * button that hands its data to the app's app77.getseat. Query d, s, n, i, bui_id.
	 */
	static void page(Store st, HttpExchange ex) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		Api.parseForm(ex.getRequestURI().getRawQuery(), q);
		boolean manage = ex.getRequestURI().getPath().endsWith("/manage.html");
		if (!manage && !ex.getRequestURI().getPath().endsWith("/reserve.html")) {
			Api.send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		StringBuilder html = new StringBuilder();
		synchronized (st) {
			String buiId = value(q, "bui_id"), date = value(q, "d");
			date = date.isEmpty() ? LocalDate.now().format(DAY) : date;
			int time = minutes(value(q, "s")), n = num(value(q, "n"));
			JsonObject set = st.find("indent_settings", "bui_id", buiId);
			html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
					.append("<title>").append(manage ? "Tables" : "Choose a table").append("</title><style>")
					.append("button{width:30%;height:64px;margin:4px;border:0;color:#fff}.e0{background:#3a9d5d}.e1{background:#c0392b}")
					.append(".e2{background:#e67e22}.e3,.e4{background:#95a5a6}.mine{outline:3px solid #2c3e50}</style>")
					.append("<script>function pick(s){if(window.app77){app77.getseat(s);}}</script></head><body>");
			for (JsonObject seat : st.where("seats", "bui_id", buiId)) {
				Map<String, String> v = new LinkedHashMap<String, String>();
				JsonObject lock;
				int e;
				if (manage) {
					lock = holder(st, seat, date, time, null);
					e = lock == null ? 0 : "open".equals(Store.s(lock, "bli_state")) ? 2 : 1;
				} else {
					lock = null;
					boolean bookable = set != null && days(set).contains(date) && hours(set).contains(value(q, "s")) && !past(date, time);
					e = !bookable ? 3 : holder(st, seat, date, time, null) != null ? 1 : Store.i(seat, "bul_amount") < n ? 4 : 0;
				}
				v.put("e", String.valueOf(e));
				v.put("id", Store.s(seat, "bul_id"));
				v.put("n", Store.s(seat, "bul_number"));
				v.put("m", Store.s(seat, "bul_amount"));
				v.put("a", Store.s(seat, "bul_mininum"));
				v.put("b", Store.s(seat, "bul_monney"));
				if (!manage) {
					v.put("f", Store.s(seat, "buf_name") + " ");
				} else if (lock != null) {
					v.put("bn", Store.s(lock, "bli_name"));
					v.put("bp", Store.s(lock, "bli_phone"));
					v.put("bd", Store.s(lock, "bli_date").isEmpty() ? date : Store.s(lock, "bli_date"));
					v.put("bt", Store.s(lock, "bli_time"));
					v.put("bm", Store.s(lock, "bli_pnum"));
					v.put("li", Store.s(lock, "bli_id"));
				}
				StringBuilder arg = new StringBuilder();
				for (Map.Entry<String, String> kv : v.entrySet()) {
					arg.append(arg.length() == 0 ? "" : "&").append(kv.getKey()).append('=').append(kv.getValue().replaceAll("[&='\"<>\\\\]", ""));
				}
				html.append("<button class=\"e").append(e).append(Store.s(seat, "bul_id").equals(value(q, "i")) ? " mine" : "")
						.append("\" onclick=\"pick('").append(arg).append("')\">").append(v.get("n").replaceAll("[&<>\"]", ""))
						.append("<br>").append(Store.s(seat, "bul_amount")).append("</button>");
			}
			html.append("</body></html>");
		}
		Api.send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---- helpers ----

	/** Newest first (order 0) or by dining time (order 1). */
	static List<JsonObject> sorted(List<JsonObject> rows, int order) {
		Comparator<JsonObject> newest = Comparator.comparing((JsonObject in) -> Store.s(in, "in_first_time")).thenComparing(in -> Store.i(in, "in_id"));
		rows.sort(order == 1 ? Comparator.comparing((JsonObject in) -> Store.s(in, "in_date") + " " + Store.s(in, "in_time")) : newest.reversed());
		return rows;
	}

	/** Minutes of the day of "HH:mm"; -1 when it is not a time. */
	static int minutes(String hhmm) {
		if (hhmm == null || !hhmm.matches("\\d{1,2}:\\d{2}")) {
			return -1;
		}
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	/** True when the date and minute are now or earlier. */
	static boolean past(String date, int minute) {
		String today = LocalDate.now().format(DAY);
		return date.compareTo(today) < 0 || (date.equals(today) && minute <= LocalDateTime.now().getHour() * 60 + LocalDateTime.now().getMinute());
	}

	static long epoch(LocalDateTime t) {
		return t.atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	/** A value the client URL-encoded itself before sending it. */
	static String plain(String v) {
		try {
			return URLDecoder.decode(v, "UTF-8");
		} catch (IllegalArgumentException e) {
			return v;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String value(Map<String, String> q, String key) {
		return q.containsKey(key) ? q.get(key).trim() : "";
	}

	private static int num(String v) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
