// The backend's working replacement (tests and the start command): account, session and infrastructure actions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * regist/login hand out U tokens (tokens: token, pus_id, key, state "ok"|"revoked") and, for a
 * user whose phone manages merchants (managers.mn_phone), a B token (btokens: token, pus_id).
 * Passwords are stored as the client sends them (HashUtil.hash: lowercase MD5 hex). Captchas
 * (captchas: pus_phone, pc_type, pc_captcha, pc_verified) are made per phone and type and read by
 * tests through Backend.lastCaptcha; forgotten-password codes have the type "forget". Changing
 * a login password or the phone revokes the user's other tokens (they then answer NOTLOGIN).
 */
public class AccountActions {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	public static void register(Backend b) {
		Api api = b.api();
		api.on("regist", false, AccountActions::regist);
		api.on("login", false, AccountActions::login);
		api.on("get_last_phone", false, AccountActions::getLastPhone);
		api.on("get_btoken", true, AccountActions::getBtoken);
		api.on("bui_manage", true, req -> obj("bui_list", buiList(req.store, req.user(), true)));
		api.on("get_user_info", true, AccountActions::getUserInfo);
		api.on("update_user_info", true, AccountActions::updateUserInfo);
		api.on("get_puser_captcha", true, AccountActions::getPuserCaptcha);
		api.on("get_forget_captcha", false, AccountActions::getForgetCaptcha);
		api.on("puser_setpassword_captcha", true, req -> checkCaptcha(req, true));
		api.on("settlement_captcha", true, req -> checkCaptcha(req, true));
		api.on("puser_forget_captcha", false, req -> checkCaptcha(req, false));
		api.on("puser_setpassword_confirm", true, AccountActions::setPasswordConfirm);
		api.on("puser_forget_confirm", false, AccountActions::forgetConfirm);
		api.on("puser_edit_password", true, AccountActions::editPassword);
		api.on("settlement_setpassword", true, AccountActions::settlementSetPassword);
		api.on("puser_update_phone", true, AccountActions::updatePhone);
		api.on("puser_set_verify", true, AccountActions::setVerify);
		api.on("global_setinfo", false, AccountActions::globalSetinfo);
		api.on("feedback", false, AccountActions::feedback);
		api.on("get_message_info", true, AccountActions::getMessageInfo);
		api.on("get_version", false, AccountActions::getVersion);
		api.on("error_report", false, req -> keepReport(req, "crash_reports", "er_id"));
		api.on("error_collect", false, req -> keepReport(req, "op_logs", "ec_id"));
		api.on("get_notice_server", false, AccountActions::getNoticeServer);
		b.serve("/img/", AccountActions::serveImage);
		b.serve("/update/", ex -> Api.send(ex, 200, "application/vnd.android.package-archive", apk()));
	}

	// ---- session ----

	static Object regist(Req req) {
		String phone = req.need("username", "Enter your phone number");
		if (!phone.matches("\\d{11}")) {
			throw new Api.Refusal("Enter an 11-digit phone number");
		}
		JsonObject user = req.store.find("users", "pus_phone", phone);
		if (user == null) {
			user = newUser(req.store, phone);
		}
		rememberDevice(req, phone);
		// a password is asked for unless the phone's own number is the one given (type 1)
		if (!Store.s(user, "pus_password").isEmpty() && !"1".equals(req.get("type"))) {
			JsonObject out = obj("needpassword", "1");
			out.addProperty("phone", phone);
			return out;
		}
		JsonObject out = session(req, user);
		out.addProperty("needpassword", "0");
		return out;
	}

	static Object login(Req req) {
		String phone = req.need("username", "Enter your phone number");
		String password = req.need("password", "Enter your password");
		JsonObject user = req.row("users", "pus_phone", phone, "No account uses this phone number");
		if (Store.s(user, "pus_password").isEmpty()) {
			throw new Api.Refusal("This account has no password yet: log in with the phone number alone");
		}
		if (!Store.s(user, "pus_password").equalsIgnoreCase(password)) {
			throw new Api.Refusal("Wrong phone number or password");
		}
		rememberDevice(req, phone);
		return session(req, user);
	}

	/** A new U token (and the B token of a manager) for the user. */
	private static JsonObject session(Req req, JsonObject user) {
		String token = random(32, ALNUM), key = random(16, ALNUM);
		JsonObject t = obj("token", token);
		t.addProperty("pus_id", Store.i(user, "pus_id"));
		t.addProperty("key", key);
		t.addProperty("state", "ok");
		t.addProperty("time", now());
		req.store.insert("tokens", null, t);
		user.addProperty("pus_last_login", now());
		user.addProperty("pus_last_login_ip", req.ip);

		JsonObject out = obj("userid", Base64.getEncoder().encodeToString(
				Store.s(user, "pus_id").getBytes(StandardCharsets.UTF_8)));
		out.addProperty("key", key);
		out.addProperty("token", token);
		out.addProperty("phone", Store.s(user, "pus_phone"));
		String btoken = btoken(req.store, user);
		if (btoken != null) {
			out.addProperty("btoken", btoken);
		}
		return out;
	}

	/** The user's B token when the user manages a merchant (made on first use); else null. */
	private static String btoken(Store store, JsonObject user) {
		if (store.where("managers", "mn_phone", Store.s(user, "pus_phone")).isEmpty()) {
			return null;
		}
		JsonObject row = store.find("btokens", "pus_id", Store.s(user, "pus_id"));
		if (row == null) {
			row = obj("token", random(32, ALNUM));
			row.addProperty("pus_id", Store.i(user, "pus_id"));
			store.insert("btokens", null, row);
		}
		return Store.s(row, "token");
	}

	private static void rememberDevice(Req req, String phone) {
		if (!req.has("mac")) {
			return;
		}
		JsonObject row = req.store.find("devices", "mac", req.get("mac"));
		if (row == null) {
			row = req.store.insert("devices", null, obj("mac", req.get("mac")));
		}
		row.addProperty("phone", phone);
	}

	static Object getLastPhone(Req req) {
		JsonObject row = req.has("mac") ? req.store.find("devices", "mac", req.get("mac")) : null;
		return obj("phone", Store.s(row, "phone"));
	}

	static Object getBtoken(Req req) {
		JsonObject user = req.user();
		String btoken = btoken(req.store, user);
		if (btoken == null) {
			return new JsonObject();
		}
		JsonObject out = obj("B", btoken);
		out.add("bui_list", buiList(req.store, user, false));
		return out;
	}

	/** The merchants the user's phone manages. */
	private static JsonArray buiList(Store store, JsonObject user, boolean withType) {
		JsonArray list = new JsonArray();
		for (JsonObject m : store.where("managers", "mn_phone", Store.s(user, "pus_phone"))) {
			JsonObject bui = store.find("merchants", "bui_id", Store.s(m, "bui_id"));
			if (bui == null) {
				continue;
			}
			JsonObject item = Store.pick(bui, "bus_id", "bui_id", "bui_address", "bus_user", "bui_img", "bui_name",
					"bui_call", "bui_bookings", "bui_starttime", "bui_endtime", "bia_money");
			if (withType) {
				item.addProperty("ml_type", Store.i(m, "ml_type"));
			}
			list.add(item);
		}
		return list;
	}

	// ---- profile ----

	static Object getUserInfo(Req req) {
		JsonObject user = req.user();
		JsonObject out = Store.pick(user, "pus_id", "pus_name", "pus_rname", "pus_phone", "pus_email",
				"pus_ident_card", "pus_sex", "pus_age", "pus_area", "pus_address", "pus_last_login",
				"pus_last_login_ip", "pus_img", "puser_verify", "pua_money", "pus_birthday", "ishavegive");
		int remain = 0;
		for (JsonObject c : req.store.where("coupons", "pus_id", Store.s(user, "pus_id"))) {
			if (Store.i(c, "status") == 0 && Store.i(c, "pc_isover") == 0) {
				remain++;
			}
		}
		out.addProperty("cc_remain", remain);
		return out;
	}

	static Object updateUserInfo(Req req) {
		JsonObject user = req.user();
		String rname = req.need("pus_rname", "Enter your name");
		user.addProperty("pus_rname", rname);
		if (req.has("pus_sex")) {
			user.addProperty("pus_sex", req.num("pus_sex", 0));
		}
		if (req.params.containsKey("pus_birthday")) {
			String birthday = req.get("pus_birthday");
			user.addProperty("pus_birthday", birthday);
			if (birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				String[] p = birthday.split("-");
				Calendar now = Calendar.getInstance();
				int age = now.get(Calendar.YEAR) - Integer.parseInt(p[0]);
				int month = Integer.parseInt(p[1]), day = Integer.parseInt(p[2]);
				if (now.get(Calendar.MONTH) + 1 < month || now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day) {
					age--;
				}
				user.addProperty("pus_age", Math.max(0, age));
			}
		}
		byte[] avatar = req.files.get("uploadfile");
		if (avatar != null && avatar.length > 0) {
			user.addProperty("pus_img", req.store.saveFile("avatar" + Store.s(user, "pus_id") + "-", avatar, "png"));
		}
		return Store.pick(user, "pus_rname", "pus_img", "pus_sex", "pus_birthday");
	}

	// ---- captchas and passwords ----

	static Object getPuserCaptcha(Req req) {
		JsonObject user = req.user();
		String phone = req.need("pus_phone", "Enter your phone number");
		String type = req.need("pc_type", "No code type given");
		if ("3".equals(type)) { // the new phone of puser_update_phone
			if (phone.equals(Store.s(user, "pus_phone"))) {
				throw new Api.Refusal("This is already your phone number");
			}
			if (req.store.find("users", "pus_phone", phone) != null) {
				throw new Api.Refusal("This phone number belongs to another account");
			}
		} else if (!phone.equals(Store.s(user, "pus_phone"))) {
			throw new Api.Refusal("Enter the phone number of this account");
		}
		return sendCaptcha(req.store, phone, type);
	}

	static Object getForgetCaptcha(Req req) {
		String phone = req.need("pus_phone", "Enter your phone number");
		if (req.store.find("users", "pus_phone", phone) == null) {
			throw new Api.Refusal("No account uses this phone number");
		}
		return sendCaptcha(req.store, phone, type(req, "pc_type"));
	}

	private static JsonObject sendCaptcha(Store store, String phone, String type) {
		JsonObject old = captcha(store, phone, type);
		if (old != null) {
			store.delete("captchas", old);
		}
		JsonObject row = obj("pus_phone", phone);
		row.addProperty("pc_type", type);
		row.addProperty("pc_captcha", random(6, "0123456789"));
		row.addProperty("pc_verified", 0);
		row.addProperty("pc_time", now());
		store.insert("captchas", null, row);
		JsonObject out = Store.status(1);
		out.addProperty("msg", "A code was sent to " + (phone.length() >= 7
				? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone));
		return out;
	}

	private static JsonObject captcha(Store store, String phone, String type) {
		for (JsonObject row : store.where("captchas", "pus_phone", phone)) {
			if (Store.s(row, "pc_type").equals(type)) {
				return row;
			}
		}
		return null;
	}

	/** The code type of a parameter; the forgotten-password screen sends none. */
	private static String type(Req req, String param) {
		return req.has(param) ? req.get(param) : "forget";
	}

	/** puser_setpassword_captcha, settlement_captcha (own phone) and puser_forget_captcha. */
	static Object checkCaptcha(Req req, boolean ownPhone) {
		String phone = req.need("pus_phone", "Enter your phone number");
		String code = req.need("pc_captcha", "Enter the code");
		if (ownPhone && !phone.equals(Store.s(req.user(), "pus_phone"))) {
			throw new Api.Refusal("Enter the phone number of this account");
		}
		JsonObject row = captcha(req.store, phone, type(req, "pc_type"));
		if (row == null || !Store.s(row, "pc_captcha").equals(code)) {
			throw new Api.Refusal("Wrong code");
		}
		row.addProperty("pc_verified", 1);
		return Store.status(1);
	}

	/** Uses up the checked code of the phone and type, or refuses. */
	private static void useChecked(Store store, String phone, String type) {
		JsonObject row = captcha(store, phone, type);
		if (row == null || Store.i(row, "pc_verified") != 1) {
			throw new Api.Refusal("Confirm the code first");
		}
		store.delete("captchas", row);
	}

	private static String newPassword(Req req) {
		String password = req.need("password", "Enter the new password");
		if (!password.equals(req.need("confirm_password", "Confirm the new password"))) {
			throw new Api.Refusal("The two passwords differ");
		}
		return password;
	}

	static Object setPasswordConfirm(Req req) {
		JsonObject user = req.user();
		String phone = req.need("pus_phone", "Enter your phone number");
		if (!phone.equals(Store.s(user, "pus_phone"))) {
			throw new Api.Refusal("Enter the phone number of this account");
		}
		String password = newPassword(req);
		useChecked(req.store, phone, type(req, "edit_type"));
		setPassword(req.store, user, password, req.get("U"));
		return Store.status(1);
	}

	static Object forgetConfirm(Req req) {
		String phone = req.need("pus_phone", "Enter your phone number");
		JsonObject user = req.row("users", "pus_phone", phone, "No account uses this phone number");
		String password = newPassword(req);
		useChecked(req.store, phone, type(req, "edit_type"));
		setPassword(req.store, user, password, null);
		return Store.status(1);
	}

	static Object editPassword(Req req) {
		JsonObject user = req.user();
		String current = req.need("current_password", "Enter the current password");
		if (Store.s(user, "pus_password").isEmpty()) {
			throw new Api.Refusal("This account has no password yet");
		}
		if (!Store.s(user, "pus_password").equalsIgnoreCase(current)) {
			throw new Api.Refusal("The current password is wrong");
		}
		setPassword(req.store, user, newPassword(req), req.get("U"));
		return Store.status(1);
	}

	/** Sets the login password; replacing an earlier one revokes the user's tokens other than keep. */
	private static void setPassword(Store store, JsonObject user, String password, String keep) {
		boolean had = !Store.s(user, "pus_password").isEmpty();
		user.addProperty("pus_password", password);
		if (had) {
			revokeOthers(store, user, keep);
		}
	}

	private static void revokeOthers(Store store, JsonObject user, String keep) {
		for (JsonObject t : store.where("tokens", "pus_id", Store.s(user, "pus_id"))) {
			if (!Store.s(t, "token").equals(keep)) {
				t.addProperty("state", "revoked");
			}
		}
	}

	/** The withdrawal password of a merchant (merchants.wsp_password): set (5), found again (6), changed (7). */
	static Object settlementSetPassword(Req req) {
		JsonObject user = req.user();
		String buiId = req.need("bui_id", "No merchant given");
		boolean manages = false;
		for (JsonObject m : req.store.where("managers", "bui_id", buiId)) {
			manages |= Store.s(m, "mn_phone").equals(Store.s(user, "pus_phone"));
		}
		JsonObject bui = req.store.find("merchants", "bui_id", buiId);
		if (!manages || bui == null) {
			throw new Api.Refusal("You do not manage this merchant");
		}
		String editType = req.need("edit_type", "No change type given");
		if ("7".equals(editType)) {
			if (!Store.s(bui, "wsp_password").equalsIgnoreCase(req.need("current_password", "Enter the current password"))) {
				throw new Api.Refusal("The current password is wrong");
			}
			bui.addProperty("wsp_password", newPassword(req));
		} else {
			String phone = req.need("pus_phone", "Enter your phone number");
			if (!phone.equals(Store.s(user, "pus_phone"))) {
				throw new Api.Refusal("Enter the phone number of this account");
			}
			String password = newPassword(req);
			useChecked(req.store, phone, editType);
			bui.addProperty("wsp_password", password);
		}
		return Store.status(1);
	}

	static Object updatePhone(Req req) {
		JsonObject user = req.user();
		String old = req.need("pus_phone", "Enter the current phone number");
		String phone = req.need("pus_new_phone", "Enter the new phone number");
		String code = req.need("pc_captcha", "Enter the code");
		if (!old.equals(Store.s(user, "pus_phone"))) {
			throw new Api.Refusal("The current phone number is wrong");
		}
		if (req.store.find("users", "pus_phone", phone) != null) {
			throw new Api.Refusal("This phone number belongs to another account");
		}
		JsonObject row = captcha(req.store, phone, "3");
		if (row == null || !Store.s(row, "pc_captcha").equals(code)) {
			throw new Api.Refusal("Wrong code");
		}
		req.store.delete("captchas", row);
		for (JsonObject m : req.store.where("managers", "mn_phone", old)) {
			m.addProperty("mn_phone", phone);
		}
		user.addProperty("pus_phone", phone);
		revokeOthers(req.store, user, req.get("U"));
		return obj("status", "1");
	}

	/**
	 * Confirms the account's phone with a code (type 2) and sets its password, after a share
	 * (share_logs row ps_id, when the share action kept one: its method, share_time,
	 * share_phone and is_hascoupon go back).
	 */
	static Object setVerify(Req req) {
		JsonObject user = req.user();
		String code = req.need("pc_captcha", "Enter the code");
		String phone = req.need("pus_phone", "Enter your phone number");
		String password = req.need("password", "Enter a password");
		if (!phone.equals(Store.s(user, "pus_phone"))) {
			throw new Api.Refusal("Enter the phone number of this account");
		}
		JsonObject row = captcha(req.store, phone, "2");
		if (row == null || !Store.s(row, "pc_captcha").equals(code)) {
			throw new Api.Refusal("Wrong code");
		}
		req.store.delete("captchas", row);
		setPassword(req.store, user, password, req.get("U"));
		user.addProperty("puser_verify", "1");
		JsonObject share = req.has("ps_id") ? req.store.find("share_logs", "ps_id", req.get("ps_id")) : null;
		if (share != null) {
			share.addProperty("pus_phone", phone);
			share.addProperty("ps_verified", 1);
		}
		JsonObject out = Store.status(1);
		out.addProperty("method", Store.s(share, "method"));
		out.addProperty("share_time", Store.s(share, "share_time"));
		out.addProperty("share_phone", Store.s(share, "share_phone"));
		out.addProperty("is_hascoupon", Store.i(share, "is_hascoupon"));
		return out;
	}

	// ---- settings, feedback, messages ----

	/** The settings named in a (comma list), all of them when a is empty. */
	static Object globalSetinfo(Req req) {
		JsonObject out = new JsonObject();
		if (req.has("a")) {
			for (String name : req.get("a").split(",")) {
				out.addProperty(name.trim(), req.store.setting(name.trim()));
			}
		} else {
			for (JsonObject row : req.store.table("settings")) {
				out.addProperty(Store.s(row, "name"), Store.s(row, "value"));
			}
		}
		return out;
	}

	static Object feedback(Req req) {
		// the screen URL-encodes its text inside the form field
		JsonObject row = obj("ftext", URLDecoder.decode(req.need("ftext", "Enter your feedback"), StandardCharsets.UTF_8));
		JsonObject user = req.user();
		row.addProperty("pus_id", user == null ? 0 : Store.i(user, "pus_id"));
		for (String k : new String[] { "version", "versionname", "bui_id", "bui_name" }) {
			row.addProperty(k, req.get(k));
		}
		row.addProperty("fb_time", now());
		req.store.insert("feedback", "fb_id", row);
		return Store.status(1);
	}

	/** A message of the user (or of everyone: pus_id 0); reading it marks it read. */
	static Object getMessageInfo(Req req) {
		JsonObject row = req.store.find("messages", "ms_id", req.need("ms_id", "No message given"));
		String owner = Store.s(row, "pus_id");
		if (row == null || !owner.equals("0") && !owner.equals(Store.s(req.user(), "pus_id"))) {
			throw new Api.Refusal("No such message");
		}
		row.addProperty("ms_isread", 1);
		return row.deepCopy();
	}

	// ---- infrastructure ----

	/** The newest release (versions: av_version, av_less_version, av_url, av_reason, av_dtype, av_update_time). */
	static Object getVersion(Req req) {
		JsonObject newest = null;
		for (JsonObject row : req.store.table("versions")) {
			if (newest == null || Store.i(row, "av_version") > Store.i(newest, "av_version")) {
				newest = row;
			}
		}
		if (newest == null) {
			throw new Api.Refusal("No release is published");
		}
		return newest.deepCopy();
	}

	/** error_report / error_collect: every field sent, kept as one row. */
	static Object keepReport(Req req, String table, String idField) {
		JsonObject row = new JsonObject();
		for (Map.Entry<String, String> e : req.params.entrySet()) {
			if (!e.getKey().equals("A") && !e.getKey().equals("U")) {
				row.addProperty(e.getKey(), e.getValue());
			}
		}
		JsonObject user = req.user();
		row.addProperty("pus_id", user == null ? 0 : Store.i(user, "pus_id"));
		row.addProperty("time", now());
		req.store.insert(table, idField, row);
		return Store.status(1);
	}

	/** The UDP message servers (notice_servers: host), "host:port" each. */
	static Object getNoticeServer(Req req) {
		List<String> hosts = new ArrayList<String>();
		for (JsonObject row : req.store.table("notice_servers")) {
			hosts.add(Store.s(row, "host"));
		}
		return hosts;
	}

	/** The seed's pictures: a 32x32 PNG of one colour made from the name, for any /img/<name>.png. */
	static void serveImage(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length());
		if (!name.endsWith(".png")) {
			Api.send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		int size = 32;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, i = 0; y < size; y++) {
			raw[i++] = 0;
			for (int x = 0; x < size; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2);
		chunk(png, "IHDR", ihdr.array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(z);
		out.write(raw);
		out.close();
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		Api.send(ex, 200, "image/png", png.toByteArray());
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		png.write(t, 0, 4);
		png.write(data, 0, data.length);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}

	/** The download of an update (versions.av_url): a small file of fixed bytes. */
	static byte[] apk() {
		byte[] data = new byte[48 * 1024];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 31);
		}
		return data;
	}

	// ---- helpers ----

	private static JsonObject newUser(Store store, String phone) {
		JsonObject u = obj("pus_phone", phone);
		for (String k : new String[] { "pus_password", "pus_rname", "pus_mname", "pus_email", "pus_ident_card",
				"pus_area", "pus_address", "pus_last_login", "pus_last_login_ip", "pus_img", "pus_birthday" }) {
			u.addProperty(k, "");
		}
		u.addProperty("pus_name", phone);
		u.addProperty("pus_sex", 0);
		u.addProperty("pus_age", 0);
		u.addProperty("puser_verify", "0");
		u.addProperty("pua_money", 0);
		u.addProperty("ishavegive", "0");
		u.addProperty("pus_first_time", now());
		return store.insert("users", "pus_id", u);
	}

	static JsonObject obj(String key, Object value) {
		JsonObject o = new JsonObject();
		o.add(key, Api.GSON.toJsonTree(value));
		return o;
	}

	static String random(int length, String alphabet) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
		}
		return sb.toString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
