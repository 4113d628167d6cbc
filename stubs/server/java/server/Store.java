// The backend's working replacement (tests and the start command): its data, in memory, loaded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of JSON rows (one array per table in the seed, named by the wire names: users, merchants,
 * items...). Rows are live: change them in place. "${base}" in seed strings becomes the server's
 * URL. Uploaded files are kept here too. Lock on the Store to read or write from another thread
 * (the API does so for every request).
 */
public class Store {
	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final String base;
	private final String seedResource;

	Store(String seedResource, String base) {
		this.seedResource = seedResource;
		this.base = base;
		reload();
	}

	/** Drops every change and upload: the data is the seed's again. */
	public synchronized void reload() {
		InputStream in = Store.class.getResourceAsStream(seedResource);
		if (in == null) {
			throw new IllegalStateException("seed not on the class path: " + seedResource);
		}
		tables.clear();
		files.clear();
		try {
			String text = new String(Api.readAll(in), StandardCharsets.UTF_8).replace("${base}", base);
			JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The server's URL, e.g. http://127.0.0.1:8090. */
	public String base() {
		return base;
	}

	/** The live rows of a table (made empty when the seed has none). */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose field, read as a string, equals value; null if none. */
	public synchronized JsonObject find(String table, String field, Object value) {
		for (JsonObject row : table(table)) {
			if (s(row, field).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** Every row whose field, read as a string, equals value (a new list). */
	public synchronized List<JsonObject> where(String table, String field, Object value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (s(row, field).equals(String.valueOf(value))) {
				out.add(row);
			}
		}
		return out;
	}

	/** One more than the largest number in the field (1 for an empty table). */
	public synchronized int nextId(String table, String field) {
		int max = 0;
		for (JsonObject row : table(table)) {
			max = Math.max(max, i(row, field));
		}
		return max + 1;
	}

	/** Appends the row; when idField is given and the row lacks it, sets it to nextId. */
	public synchronized JsonObject insert(String table, String idField, JsonObject row) {
		if (idField != null && !row.has(idField)) {
			row.addProperty(idField, nextId(table, idField));
		}
		table(table).add(row);
		return row;
	}

	public synchronized boolean delete(String table, JsonObject row) {
		return table(table).remove(row);
	}

	/** A row of the settings table ({name, value}); "" if absent. */
	public synchronized String setting(String name) {
		JsonObject row = find("settings", "name", name);
		return row == null ? "" : s(row, "value");
	}

	/** Keeps an uploaded file and returns the absolute URL it is served under. */
	public synchronized String saveFile(String prefix, byte[] data, String ext) {
		String name = prefix + (files.size() + 1) + "." + ext;
		files.put(name, data);
		return base + "/files/" + name;
	}

	/** An uploaded file by its name under /files/; null if none. */
	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	// ---- field helpers ----

	/** The field as a string; "" when absent or null. */
	public static String s(JsonObject row, String field) {
		JsonElement e = row == null ? null : row.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The field as an int; 0 when absent or not a number. */
	public static int i(JsonObject row, String field) {
		return (int) d(row, field);
	}

	/** The field as a double; 0 when absent or not a number. */
	public static double d(JsonObject row, String field) {
		try {
			return Double.parseDouble(s(row, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A new object holding the named fields of the row (those it has). */
	public static JsonObject pick(JsonObject row, String... fields) {
		JsonObject out = new JsonObject();
		for (String f : fields) {
			if (row.has(f)) {
				out.add(f, row.get(f).deepCopy());
			}
		}
		return out;
	}

	/** A JSON array of the rows. */
	public static JsonArray array(List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		for (JsonObject row : rows) {
			out.add(row);
		}
		return out;
	}

	/** {"status":1}, the reply of most write actions. */
	public static JsonObject status(int status) {
		JsonObject out = new JsonObject();
		out.add("status", new JsonPrimitive(status));
		return out;
	}
}
