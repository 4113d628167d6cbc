// The backend's working replacement (tests and the start command): one /api request as the actions see it.
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Parameters (query and body merged), uploaded files, the caller's user (U) and manager (B). */
public class Req {
	public final Store store;
	/** Every parameter; the body's value wins over the query's. */
	public final Map<String, String> params;
	/** File parts of a multipart body by part name (e.g. "uploadfile"). */
	public final Map<String, byte[]> files;
	/** The caller's address. */
	public final String ip;

	Req(Store store, Map<String, String> params, Map<String, byte[]> files, String ip) {
		this.store = store;
		this.params = params;
		this.files = files;
		this.ip = ip;
	}

	/** The parameter, trimmed; "" when absent. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	public boolean has(String name) {
		return get(name).length() > 0;
	}

	public int num(String name, int def) {
		try {
			return Integer.parseInt(get(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double dec(String name, double def) {
		try {
			return Double.parseDouble(get(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The parameter, or a refusal with the message when it is empty. */
	public String need(String name, String message) {
		if (!has(name)) {
			throw new Api.Refusal(message);
		}
		return get(name);
	}

	/** The token row of U (any state); null if unknown. */
	public JsonObject token() {
		return has("U") ? store.find("tokens", "token", get("U")) : null;
	}

	/** The user row that U logs in as; null when U is missing, unknown or revoked. */
	/** The row of the table whose field holds the value, or a refusal with the message. */
	public JsonObject row(String table, String field, String value, String noSuch) {
		JsonObject row = store.find(table, field, value);
		if (row == null) {
			throw new Api.Refusal(noSuch);
		}
		return row;
	}

	public JsonObject user() {
		JsonObject t = token();
		if (t == null || !"ok".equals(Store.s(t, "state"))) {
			return null;
		}
		return store.find("users", "pus_id", Store.s(t, "pus_id"));
	}

	/** The user whom B (merchant token) stands for; null when B is missing or unknown. */
	public JsonObject managerUser() {
		JsonObject t = has("B") ? store.find("btokens", "token", get("B")) : null;
		return t == null ? null : store.find("users", "pus_id", Store.s(t, "pus_id"));
	}

	/** The manager rows (managers table: mn_id, bui_id, mn_phone, ml_type...) of B's user. */
	public List<JsonObject> managed() {
		JsonObject u = managerUser();
		return store.where("managers", "mn_phone", u == null ? "\u0000" : Store.s(u, "pus_phone"));
	}

	/**
	 * B's manager row for the bui_id parameter (the first one when no bui_id is sent); null when B
	 * is unknown or does not manage that merchant.
	 */
	public JsonObject manager() {
		for (JsonObject m : managed()) {
			if (!has("bui_id") || Store.s(m, "bui_id").equals(get("bui_id"))) {
				return m;
			}
		}
		return null;
	}

	/** As manager(), but answers NOLOGIN when there is none. */
	public JsonObject requireManager() {
		JsonObject m = manager();
		if (m == null) {
			throw new Api.Refusal(Api.NOLOGIN);
		}
		return m;
	}

	/** The page of the list that start (default 0) and size (default 20) ask for. */
	public <T> List<T> page(List<T> list) {
		int start = Math.max(0, num("start", 0));
		int size = Math.max(0, num("size", 20));
		int from = Math.min(start, list.size());
		return list.subList(from, Math.min(list.size(), from + size));
	}

	/** Metres from the caller's lat/lot to the point; -1 when the request has no lat/lot. */
	public double distance(double lat, double lot) {
		double myLat = dec("lat", 0), myLot = dec("lot", 0);
		if (myLat == 0 && myLot == 0) {
			return -1;
		}
		double p1 = Math.toRadians(myLat), p2 = Math.toRadians(lat);
		double dp = p2 - p1, dl = Math.toRadians(lot - myLot);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Metres from the caller to a row's bui_lat/bui_lot (or other named fields). */
	public double distance(JsonObject row, String latField, String lotField) {
		return distance(Store.d(row, latField), Store.d(row, lotField));
	}
}
