// The backend's working replacement (tests and the start command): home page bundle, merchant discovery, merchant pages, categories and goods.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Tables: merchants (ar_id = district, bt_id = merchant type, bus_id = brand), cities (districts
 * point at their city by ar_pid; cities carry ar_lat/ar_lot), merchant_types, buitypes (the
 * title filter: buitype_field names the merchant flag it asks for), merchant_orders (order_field,
 * order_desc; none = nearest first), collects (pus_id, bui_id), assessments (pam_*, bui_id; the
 * taste 0-2), banners (per city ar_id), categories (a tree by bsc_pid: top level, section titles,
 * leaves), items, search_log; and, kept with PerpayActions, share_events (se_scene "merchant": a
 * shop's share, bui_id 0 = any shop), stored_products, members and member_levels. The home bundle
 * is a zip made at start from the resource home/index.html and served under /home/index.zip; a
 * product's page (its bit_url) under /goods/<bit_id>.
 */
public class BrowseActions {
	private static final String BUNDLE_PATH = "/home/index.zip";

	public static void register(Backend b) {
		final byte[] bundle = homeBundle(b.url());
		final String bundleMd5 = md5(bundle);
		Api api = b.api();
		api.on("index_setinfo", false, req -> {
			JsonObject out = new JsonObject();
			out.addProperty("verfiy_val", bundleMd5);
			out.addProperty("d_url", req.store.base() + BUNDLE_PATH);
			return out;
		});
		api.on("index_info", false, BrowseActions::indexInfo);
		api.on("get_search_condition", false, BrowseActions::searchCondition);
		api.on("get_bui_list", false, BrowseActions::buiList);
		api.on("get_bui_info", false, BrowseActions::buiInfo);
		api.on("get_bui_branch", false, BrowseActions::buiBranch);
		api.on("puser_collect", true, BrowseActions::collect);
		api.on("puser_get_assessment_list", false, req -> Store.array(req.page(assessments(req.store, req.need("bui_id", "No shop given")))));
		api.on("get_bui_share", false, BrowseActions::buiShare);
		api.on("get_buitem_class", false, BrowseActions::itemClasses);
		api.on("get_item_list", false, BrowseActions::itemList);
		api.on("count_search", false, BrowseActions::countSearch);
		b.serve("/goods/", ex -> {
			byte[] page = goodsPage(b.store(), ex.getRequestURI().getPath().substring("/goods/".length()));
			Api.send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page);
		});
		b.serve("/home/", ex -> {
			if (BUNDLE_PATH.equals(ex.getRequestURI().getPath())) {
				Api.send(ex, 200, "application/zip", bundle);
			} else {
				Api.send(ex, 404, "text/plain", new byte[0]);
			}
		});
	}

	// ---- home ----

	/** A zip holding index.html (the resource, with the server's URL put in). */
	static byte[] homeBundle(String base) {
		try {
			String html = new String(Api.readAll(BrowseActions.class.getResourceAsStream("/home/index.html")),
					StandardCharsets.UTF_8).replace("${base}", base);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			ZipEntry entry = new ZipEntry("index.html");
			entry.setTime(0);
			zip.putNextEntry(entry);
			zip.write(html.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The digest as the app writes it: hex of the positive number, without leading zeros. */
	static String md5(byte[] data) {
		try {
			return new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)).toString(16);
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static Object indexInfo(Req req) {
		JsonObject city = req.has("cityid") ? req.store.find("cities", "ar_id", req.get("cityid")) : currentCity(req);
		JsonArray banners = new JsonArray();
		for (JsonObject b : req.store.table("banners")) {
			if (city == null || Store.s(b, "ar_id").equals(Store.s(city, "ar_id"))) {
				banners.add(Store.pick(b, "type", "indent_banner", "key", "wx_id"));
			}
		}
		List<JsonObject> takeout = new ArrayList<JsonObject>();
		for (JsonObject m : req.store.table("merchants")) {
			if (Store.i(m, "bui_istakeout") == 1 && (city == null || inCity(req.store, m, Store.s(city, "ar_id")))) {
				takeout.add(m);
			}
		}
		sortByDistance(req, takeout);
		JsonArray list = new JsonArray();
		for (JsonObject m : takeout) {
			JsonObject row = Store.pick(m, "bui_name", "bui_id", "bui_lat", "bui_lot", "bui_img", "bui_consume");
			row.addProperty("bui_type", typeName(req.store, m));
			row.addProperty("to_fee", Store.s(m, "bui_takeout_ship"));
			row.addProperty("bui_distance", (int) Math.max(0, req.distance(m, "bui_lat", "bui_lot")));
			list.add(row);
		}
		JsonObject out = new JsonObject();
		out.add("index_banner", banners);
		out.add("index_takeout_bui_list", list);
		return out;
	}

	// ---- discovery ----

	/** The city nearest to lat/lot (the first city without them). */
	static JsonObject currentCity(Req req) {
		JsonObject best = null;
		double bestDistance = Double.MAX_VALUE;
		for (JsonObject c : req.store.where("cities", "iscity", 1)) {
			double d = req.distance(c, "ar_lat", "ar_lot");
			if (best == null || d >= 0 && d < bestDistance) {
				best = c;
				bestDistance = d < 0 ? Double.MAX_VALUE : d;
			}
		}
		return best;
	}

	static Object searchCondition(Req req) {
		Store store = req.store;
		JsonObject current = currentCity(req);
		JsonArray cityList = new JsonArray();
		for (JsonObject c : store.where("cities", "iscity", 1)) {
			cityList.add(Store.pick(c, "ar_id", "ar_name", "ar_code"));
		}
		JsonObject city = new JsonObject();
		city.add("city_list", cityList);
		city.add("current_city", current == null ? new JsonObject() : Store.pick(current, "ar_id", "ar_name", "ar_code"));
		JsonObject out = new JsonObject();
		out.add("city", city);
		if ("city".equals(req.get("type"))) {
			return out;
		}
		// the areas of the chosen city (cityid), else of the current one; the city itself first
		JsonObject chosen = req.has("cityid") ? store.find("cities", "ar_id", req.get("cityid")) : current;
		JsonArray areas = new JsonArray();
		if (chosen != null) {
			areas.add(Store.pick(chosen, "ar_code", "ar_name", "iscity"));
			for (JsonObject a : store.where("cities", "ar_pid", Store.s(chosen, "ar_id"))) {
				areas.add(Store.pick(a, "ar_code", "ar_name", "iscity"));
			}
		}
		JsonArray types = new JsonArray();
		JsonObject all = new JsonObject();
		all.addProperty("bt_id", 0);
		all.addProperty("bt_name", "All types");
		types.add(all);
		for (JsonObject t : store.table("merchant_types")) {
			types.add(Store.pick(t, "bt_id", "bt_name"));
		}
		JsonArray orders = new JsonArray();
		for (JsonObject o : store.table("merchant_orders")) {
			orders.add(Store.pick(o, "order_id", "order_name"));
		}
		JsonArray buitypes = new JsonArray();
		for (JsonObject t : store.table("buitypes")) {
			buitypes.add(Store.pick(t, "buitype_id", "buitype_name"));
		}
		out.add("area", areas);
		out.add("type", types);
		out.add("order", orders);
		out.add("buitype", buitypes);
		return out;
	}

	/** Whether the merchant's district is the city (ar_id) or lies in it. */
	static boolean inCity(Store store, JsonObject m, String cityId) {
		JsonObject area = store.find("cities", "ar_id", Store.s(m, "ar_id"));
		return Store.s(m, "ar_id").equals(cityId) || area != null && Store.s(area, "ar_pid").equals(cityId);
	}

	private static boolean given(Req req, String name) {
		return req.has(name) && !"0".equals(req.get(name)) && !"all".equals(req.get(name));
	}

	/** A parameter the client may have URL-encoded itself before sending. */
	static String text(Req req, String name) {
		String v = req.get(name);
		try {
			return v.contains("%") ? URLDecoder.decode(v, "UTF-8").trim() : v;
		} catch (Exception e) {
			return v;
		}
	}

	static Object buiList(Req req) {
		Store store = req.store;
		List<JsonObject> list = new ArrayList<JsonObject>();
		JsonObject city = given(req, "iscity") ? store.find("cities", "ar_code", req.get("iscity")) : null;
		JsonObject area = given(req, "area") ? store.find("cities", "ar_code", req.get("area")) : null;
		JsonObject buitype = given(req, "buitype_id") ? store.find("buitypes", "buitype_id", req.get("buitype_id")) : null;
		String word = text(req, "search_name").toLowerCase(Locale.ROOT);
		for (JsonObject m : store.table("merchants")) {
			if (given(req, "city") && !inCity(store, m, req.get("city"))
					|| given(req, "iscity") && (city == null || !inCity(store, m, Store.s(city, "ar_id")))
					|| given(req, "area") && (area == null || !inCity(store, m, Store.s(area, "ar_id")))
					|| given(req, "type") && !Store.s(m, "bt_id").equals(req.get("type"))
					|| buitype != null && Store.i(m, Store.s(buitype, "buitype_field")) != 1
					|| !word.isEmpty() && !(Store.s(m, "bui_name") + " " + Store.s(m, "bui_address")).toLowerCase(Locale.ROOT).contains(word)) {
				continue;
			}
			list.add(m);
		}
		JsonObject order = given(req, "order") ? store.find("merchant_orders", "order_id", req.get("order")) : null;
		if (order == null || Store.s(order, "order_field").isEmpty()) {
			sortByDistance(req, list);
		} else {
			final String field = Store.s(order, "order_field");
			Comparator<JsonObject> c = Comparator.comparingDouble(m -> Store.d(m, field));
			list.sort(Store.i(order, "order_desc") == 1 ? c.reversed() : c);
		}
		JsonArray out = new JsonArray();
		for (JsonObject m : req.page(list)) {
			out.add(merchant(req, m, req.get("bui_id")));
		}
		return out;
	}

	/** Nearest first; by id when the request has no lat/lot. */
	static void sortByDistance(final Req req, List<JsonObject> list) {
		list.sort(Comparator.comparingDouble((JsonObject m) -> req.distance(m, "bui_lat", "bui_lot"))
				.thenComparingInt(m -> Store.i(m, "bui_id")));
	}

	static String typeName(Store store, JsonObject m) {
		return Store.s(store.find("merchant_types", "bt_id", Store.s(m, "bt_id")), "bt_name");
	}

	/**
	 * A merchant as the lists read it (util/MerchantHelper.parseMerchantList). It is the current
	 * one when the phone is on its router (smac) or it is the one the list names as current.
	 */
	static JsonObject merchant(Req req, JsonObject m, String currentId) {
		Store store = req.store;
		JsonObject out = Store.pick(m, "bui_id", "bui_name", "bui_address", "bui_lat", "bui_lot", "bui_call", "bui_score",
				"bui_starttime", "bui_endtime", "bui_opentime", "bui_ismember", "bui_ispay", "bui_bookings", "bui_wifi",
				"bui_broadcast", "bui_consume", "bui_indent_info", "bui_img", "bus_id", "bui_istakeout", "bui_isindent",
				"bui_discount");
		String id = Store.s(m, "bui_id");
		out.addProperty("bui_area", Store.s(store.find("cities", "ar_id", Store.s(m, "ar_id")), "ar_name"));
		out.addProperty("bui_http", Store.s(m, "bui_http"));
		out.addProperty("bui_indent", Store.s(m, "bui_isindent"));
		out.addProperty("bui_distance", (int) Math.max(0, req.distance(m, "bui_lat", "bui_lot")));
		boolean current = req.has("smac") && req.get("smac").equalsIgnoreCase(Store.s(m, "smac")) || id.equals(currentId);
		out.addProperty("is_current", current ? 1 : 0);
		out.addProperty("isbranch", store.where("merchants", "bus_id", Store.s(m, "bus_id")).size() > 1 ? 1 : 0);
		JsonObject user = req.user();
		String userId = user == null ? "\u0000" : Store.s(user, "pus_id");
		out.addProperty("iscollect", collectRow(store, userId, id) != null ? 1 : 0);
		JsonObject member = null;
		for (JsonObject row : store.where("members", "pus_id", userId)) {
			if (Store.s(row, "bui_id").equals(id)) {
				member = store.find("member_levels", "mg_id", Store.s(row, "mg_id"));
			}
		}
		out.addProperty("bui_current_ismember", member != null ? 1 : 0);
		out.addProperty("mg_level_id", member != null ? Store.i(member, "mg_level_id") : -1);
		double discount = Store.d(m, "bui_discount");
		out.addProperty("bui_discount_info", discount > 0 ? String.format(Locale.ROOT, "Members pay %.1f/10 of the price", discount) : "");
		return out;
	}

	static JsonObject collectRow(Store store, String userId, String buiId) {
		for (JsonObject row : store.where("collects", "pus_id", userId)) {
			if (Store.s(row, "bui_id").equals(buiId)) {
				return row;
			}
		}
		return null;
	}

	/** The merchant named by bui_id (or, from the Wi-Fi sign-in, by its router's smac), or a refusal. */
	static JsonObject need(Req req) {
		JsonObject m = !req.has("bui_id") && req.has("smac") ? req.store.find("merchants", "smac", req.get("smac"))
				: req.store.find("merchants", "bui_id", req.need("bui_id", "No shop given"));
		if (m == null) {
			throw new Api.Refusal("This shop does not exist");
		}
		return m;
	}

	/** A merchant's reviews, newest first. */
	static List<JsonObject> assessments(Store store, String buiId) {
		List<JsonObject> list = store.where("assessments", "bui_id", buiId);
		list.sort(Comparator.comparing((JsonObject a) -> Store.s(a, "pam_first_time")).reversed());
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : list) {
			JsonObject row = Store.pick(a, "pam_id", "pam_taste", "pam_assessment", "pam_first_time", "to_id");
			JsonObject user = store.find("users", "pus_id", Store.s(a, "pus_id"));
			String phone = Store.s(user, "pus_phone");
			row.addProperty("to_name", !Store.s(user, "pus_rname").isEmpty() ? Store.s(user, "pus_rname")
					: phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "Guest");
			// taste is 0-2 (poor, fair, good): shown as 1, 3 or 5 stars
			row.addProperty("taste", 1 + 2 * Store.i(a, "pam_taste"));
			out.add(row);
		}
		return out;
	}

	static Object buiInfo(Req req) {
		Store store = req.store;
		JsonObject m = need(req);
		String id = Store.s(m, "bui_id");
		JsonObject out = merchant(req, m, "");
		for (String f : new String[] {"bui_iscash", "bui_takeout_ship", "bui_takeout_money", "bui_isstore", "bui_level",
				"bui_member_desc"}) {
			if (m.has(f)) {
				out.add(f, m.get(f).deepCopy());
			}
		}
		out.addProperty("bui_isbuser", req.manager() != null ? 1 : 0);
		JsonObject top = null;
		for (JsonObject level : store.where("member_levels", "bui_id", id)) {
			top = top == null || Store.i(level, "mg_level_id") > Store.i(top, "mg_level_id") ? level : top;
		}
		if (top != null) {
			out.addProperty("mg_high_level", Store.s(top, "mg_level"));
			out.addProperty("mg_high_discount", Store.d(top, "mg_discount"));
		}
		List<JsonObject> reviews = assessments(store, id);
		double sum = 0;
		for (JsonObject a : reviews) {
			sum += Store.d(a, "taste");
		}
		out.addProperty("assessment_count", reviews.size());
		out.addProperty("bui_pscore", reviews.isEmpty() ? 0 : (int) Math.round(sum / reviews.size()));
		out.add("puser_assessment_list", Store.array(reviews.subList(0, Math.min(3, reviews.size()))));
		int items = 0;
		for (JsonObject it : store.where("items", "bui_id", id)) {
			items += Store.i(it, "bit_pause") == 1 ? 0 : 1;
		}
		out.addProperty("item_length", items);
		JsonArray stored = new JsonArray();
		for (JsonObject sc : store.where("stored_products", "bui_id", id)) {
			JsonObject row = Store.pick(sc, "sc_id", "sc_title", "sc_money", "sc_face_money");
			row.add("bui_img", out.get("bui_img"));
			row.add("bui_lat", out.get("bui_lat"));
			row.add("bui_lot", out.get("bui_lot"));
			row.add("bui_distance", out.get("bui_distance"));
			stored.add(row);
		}
		out.add("stored_list", stored);
		out.addProperty("coupon_isalert", stored.size() > 0 ? 1 : 0);
		return out;
	}

	/** Every shop of the merchant's brand, nearest first. */
	static Object buiBranch(Req req) {
		JsonObject m = need(req);
		List<JsonObject> list = req.store.where("merchants", "bus_id", Store.s(m, "bus_id"));
		sortByDistance(req, list);
		JsonArray out = new JsonArray();
		for (JsonObject b : list) {
			JsonObject row = merchant(req, b, "");
			int items = 0;
			for (JsonObject it : req.store.where("items", "bui_id", Store.s(b, "bui_id"))) {
				items += Store.i(it, "bit_pause") == 1 ? 0 : 1;
			}
			row.addProperty("item_length", items);
			out.add(row);
		}
		return out;
	}

	static Object collect(Req req) {
		JsonObject m = need(req);
		String userId = Store.s(req.user(), "pus_id");
		JsonObject row = collectRow(req.store, userId, Store.s(m, "bui_id"));
		if ("1".equals(req.get("pc_iscollect"))) {
			if (row == null) {
				row = new JsonObject();
				row.addProperty("pus_id", Store.i(req.user(), "pus_id"));
				row.addProperty("bui_id", Store.i(m, "bui_id"));
				req.store.insert("collects", null, row);
			}
		} else if ("0".equals(req.get("pc_iscollect"))) {
			if (row != null) {
				req.store.delete("collects", row);
			}
		} else {
			throw new Api.Refusal("Say whether to add or remove the shop");
		}
		return Store.status(1);
	}

	/** The merchant's own share campaign, else the one for any shop (bui_id 0). */
	static Object buiShare(Req req) {
		JsonObject m = need(req);
		JsonObject share = null;
		for (JsonObject se : req.store.where("share_events", "se_scene", "merchant")) {
			if (Store.s(se, "bui_id").equals(Store.s(m, "bui_id")) || share == null && Store.i(se, "bui_id") == 0) {
				share = se;
			}
		}
		if (share == null) {
			throw new Api.Refusal("Nothing to share for this shop yet");
		}
		return Store.pick(share, "se_id", "se_info", "se_url", "se_img", "se_title");
	}

	// ---- categories and goods ----

	/** The category tree flattened: top level (type 0), section titles (1), leaves (2). */
	static Object itemClasses(Req req) {
		JsonArray out = new JsonArray();
		addClasses(req.store, "0", 0, out);
		return out;
	}

	private static void addClasses(Store store, String parent, int type, JsonArray out) {
		List<JsonObject> list = store.where("categories", "bsc_pid", parent);
		list.sort(Comparator.comparingInt(c -> Store.i(c, "bsc_sort")));
		for (JsonObject c : list) {
			JsonObject row = Store.pick(c, "bsc_id", "bsc_name", "bsc_img", "bsc_piscatering", "adc_img", "adc_topage");
			row.addProperty("type", type);
			out.add(row);
			if (type < 2) {
				addClasses(store, Store.s(c, "bsc_id"), type + 1, out);
			}
		}
	}

	/**
	 * Products on sale at take-out shops: of the category (bsc_id) and matching search_name.
	 * sort: 0 recommended then best selling, 1 dearest first, 2 cheapest first, 3 best selling.
	 */
	static Object itemList(Req req) {
		Store store = req.store;
		String word = text(req, "search_name").toLowerCase(Locale.ROOT);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject it : store.table("items")) {
			JsonObject m = store.find("merchants", "bui_id", Store.s(it, "bui_id"));
			if (m == null || Store.i(m, "bui_istakeout") != 1 || Store.i(it, "bit_pause") == 1
					|| given(req, "bsc_id") && !Store.s(it, "bsc_id").equals(req.get("bsc_id"))
					|| !word.isEmpty() && !Store.s(it, "bit_name").toLowerCase(Locale.ROOT).contains(word)) {
				continue;
			}
			list.add(it);
		}
		Comparator<JsonObject> price = Comparator.comparingDouble(it -> Store.d(it, "bit_price"));
		Comparator<JsonObject> sales = Comparator.comparingInt((JsonObject it) -> Store.i(it, "bit_sales")).reversed();
		switch (req.num("sort", 0)) {
		case 1:
			list.sort(price.reversed());
			break;
		case 2:
			list.sort(price);
			break;
		case 3:
			list.sort(sales);
			break;
		default:
			list.sort(Comparator.comparingInt((JsonObject it) -> Store.i(it, "bit_recom")).reversed().thenComparing(sales));
		}
		JsonArray out = new JsonArray();
		for (JsonObject it : req.page(list)) {
			JsonObject m = store.find("merchants", "bui_id", Store.s(it, "bui_id"));
			JsonObject row = Store.pick(m, "bui_id", "bui_name", "bui_takeout_ship", "bui_takeout_money", "bui_takeout_free");
			for (String f : new String[] {"bit_id", "bit_name", "bit_price", "bit_oprice", "bit_pack_price", "bit_dimg", "bit_unit"}) {
				row.add(f, it.get(f).deepCopy());
			}
			row.addProperty("bit_url", store.base() + "/goods/" + Store.s(it, "bit_id"));
			row.addProperty("bui_isonehour", Store.i(m, "bui_takeout_distance") > 0
					&& req.distance(m, "bui_lat", "bui_lot") >= 0
					&& req.distance(m, "bui_lat", "bui_lot") <= Store.i(m, "bui_takeout_distance") ? 1 : 0);
			out.add(row);
		}
		return out;
	}

	/** The page a product's bit_url names: what it is, its price, and a button that puts it in the cart. */
	static byte[] goodsPage(Store store, String bitId) {
		synchronized (store) {
			JsonObject it = store.find("items", "bit_id", bitId);
			JsonObject m = it == null ? null : store.find("merchants", "bui_id", Store.s(it, "bui_id"));
			if (m == null) {
				return null;
			}
			String insert = "protocoltype=insertproduct&count=1&bui_id=" + Store.s(m, "bui_id") + "&bui_name=" + Store.s(m, "bui_name")
					+ "&bui_takeout_free=" + Store.s(m, "bui_takeout_free") + "&bui_takeout_ship=" + Store.s(m, "bui_takeout_ship")
					+ "&bui_takeout_money=" + Store.s(m, "bui_takeout_money") + "&bit_id=" + bitId + "&bit_name=" + Store.s(it, "bit_name")
					+ "&bit_dimg=" + Store.s(it, "bit_dimg") + "&bit_unit=" + Store.s(it, "bit_unit") + "&bit_price=" + Store.s(it, "bit_price")
					+ "&bit_oprice=" + Store.s(it, "bit_oprice") + "&bit_pack_price=" + Store.s(it, "bit_pack_price")
					+ "&bit_url=" + store.base() + "/goods/" + bitId;
			String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
					+ "<title>" + esc(Store.s(it, "bit_name")) + "</title></head><body><img src=\"" + esc(Store.s(it, "bit_dimg"))
					+ "\" width=\"100%\"><h3>" + esc(Store.s(it, "bit_name")) + "</h3><p>" + esc(Store.s(it, "bit_desc")) + "</p><p>"
					+ Store.s(it, "bit_price") + " / " + esc(Store.s(it, "bit_unit")) + " at " + esc(Store.s(m, "bui_name"))
					+ "</p><button onclick=\"clickDispose.setdata('" + esc(insert.replace("'", "")) + "')\">Add to cart</button></body></html>";
			return html.getBytes(StandardCharsets.UTF_8);
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	static Object countSearch(Req req) {
		JsonObject row = new JsonObject();
		row.addProperty("word", text(req, "word"));
		row.addProperty("source", req.get("source"));
		JsonObject user = req.user();
		row.addProperty("pus_id", user == null ? 0 : Store.i(user, "pus_id"));
		req.store.insert("search_log", "sl_id", row);
		return Store.status(1);
	}
}
