// Stand-in for afinal's FinalDb (net.tsz.afinal): a small ORM that keeps @Table beans in the app's SQLite database.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One shared instance per database file ("afinal.db"). A table is made from a bean class the
 * first time the class is used: its name is @Table(name) or the class name with '.' turned into
 * '_'; its key is the @Id field, else a field named "_id", else "id" (a numeric key is
 * autoincremented); its other columns are the class's own non-static fields of plain types that
 * carry no @Transient, named after the field. Values go through the bean's getters and setters
 * where it declares them; booleans are stored as 1/0. Values are bound as parameters; a where or
 * order string handed in by the caller is used as given.
 */
public class FinalDb {

	private static final String TAG = "FinalDb";
	private static final String DB_NAME = "afinal.db";
	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();
	private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

	/** The open database; callers run their own transactions on it. */
	public SQLiteDatabase db;

	private final Context context;
	private final boolean debug;
	private final Set<String> checkedTables = new HashSet<String>();

	private FinalDb(Context context, boolean debug) {
		this.context = context;
		this.debug = debug;
		this.db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public static FinalDb create(Context context) {
		return create(context, true);
	}

	public static synchronized FinalDb create(Context context, boolean isDebug) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		FinalDb finalDb = INSTANCES.get(DB_NAME);
		// Unlike afinal, which keeps the first FinalDb made for a database name, this stub
		// replaces the cached instance with a new one when the application context differs or the
		// database has been closed.
		if (finalDb == null || finalDb.context != app || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(app, isDebug);
			INSTANCES.put(DB_NAME, finalDb);
		}
		return finalDb;
	}

	/** INSERT; a numeric key is left to the database, a non-null String key is stored. */
	public void save(Object entity) {
		TableInfo table = checkTable(entity.getClass());
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		Object id = table.id.get(entity);
		if (!table.autoId && id != null) {
			names.add(quote(table.id.name));
			values.add(id);
		}
		collect(table, entity, names, values);
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(table.name));
		if (names.isEmpty()) {
			sql.append(" DEFAULT VALUES");
		} else {
			sql.append(" (").append(TextUtils.join(",", names)).append(") VALUES (");
			for (int i = 0; i < names.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
			}
			sql.append(")");
		}
		exec(sql.toString(), values);
	}

	/** UPDATE the row with the entity's key, setting every non-null property. */
	public void update(Object entity) {
		TableInfo table = checkTable(entity.getClass());
		Object id = requireId(table, entity);
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		collect(table, entity, names, values);
		if (names.isEmpty()) {
			return;
		}
		values.add(id);
		exec("UPDATE " + quote(table.name) + " SET " + assignments(names) + " WHERE " + quote(table.id.name) + "=?", values);
	}

	/** UPDATE the rows matching where (all rows when it is empty), setting every non-null property but the key. */
	public void update(Object entity, String where) {
		TableInfo table = checkTable(entity.getClass());
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		collect(table, entity, names, values);
		if (names.isEmpty()) {
			return;
		}
		exec("UPDATE " + quote(table.name) + " SET " + assignments(names) + whereClause(where), values);
	}

	/** UPDATE the entity's table with a caller-written "SET ..." part, e.g. "a=1 WHERE b=2". */
	public void updateAll(Object entity, String setAndWhere) {
		TableInfo table = checkTable(entity.getClass());
		exec("UPDATE " + quote(table.name) + " SET " + setAndWhere, null);
	}

	public void delete(Object entity) {
		TableInfo table = checkTable(entity.getClass());
		deleteRow(table, requireId(table, entity));
	}

	public void deleteById(Class<?> clazz, Object id) {
		TableInfo table = checkTable(clazz);
		if (id == null) {
			throw new IllegalArgumentException("no id given for " + table.name);
		}
		deleteRow(table, id);
	}

	/** DELETE the rows matching where; an empty or null where deletes every row. */
	public void deleteByWhere(Class<?> clazz, String where) {
		TableInfo table = checkTable(clazz);
		exec("DELETE FROM " + quote(table.name) + whereClause(where), null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null);
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return query(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		return query(clazz, where, orderBy);
	}

	/** Rows as new beans, in an ArrayList; null when the query fails. */
	private <T> List<T> query(Class<T> clazz, String where, String orderBy) {
		Cursor cursor = null;
		try {
			TableInfo table = checkTable(clazz);
			String sql = "SELECT * FROM " + quote(table.name) + whereClause(where)
					+ (TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy);
			log(sql);
			cursor = db.rawQuery(sql, null);
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			ArrayList<T> list = new ArrayList<T>();
			while (cursor.moveToNext()) {
				T row = constructor.newInstance();
				table.id.read(row, cursor);
				for (Column column : table.columns) {
					column.read(row, cursor);
				}
				list.add(row);
			}
			return list;
		} catch (Exception e) {
			Log.e(TAG, "query failed for " + clazz.getName(), e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void deleteRow(TableInfo table, Object id) {
		List<Object> values = new ArrayList<Object>();
		values.add(id);
		exec("DELETE FROM " + quote(table.name) + " WHERE " + quote(table.id.name) + "=?", values);
	}

	private static Object requireId(TableInfo table, Object entity) {
		Object id = table.id.get(entity);
		if (id == null) {
			throw new IllegalArgumentException("the id of this " + table.name + " row is null");
		}
		return id;
	}

	private static void collect(TableInfo table, Object entity, List<String> names, List<Object> values) {
		for (Column column : table.columns) {
			Object value = column.get(entity);
			if (value != null) {
				names.add(quote(column.name));
				values.add(value);
			}
		}
	}

	private static String assignments(List<String> names) {
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			sb.append(sb.length() == 0 ? "" : ",").append(name).append("=?");
		}
		return sb.toString();
	}

	private static String whereClause(String where) {
		return TextUtils.isEmpty(where) ? "" : " WHERE " + where;
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private void exec(String sql, List<Object> values) {
		log(sql);
		if (values == null || values.isEmpty()) {
			db.execSQL(sql);
		} else {
			db.execSQL(sql, values.toArray());
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	/** The class's table, created in this database on first use. */
	private TableInfo checkTable(Class<?> clazz) {
		TableInfo table = tableInfo(clazz);
		synchronized (checkedTables) {
			if (checkedTables.contains(table.name)) {
				return table;
			}
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (")
				.append(quote(table.id.name)).append(table.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
		for (Column column : table.columns) {
			sql.append(", ").append(quote(column.name));
		}
		exec(sql.append(")").toString(), null);
		synchronized (checkedTables) {
			checkedTables.add(table.name);
		}
		return table;
	}

	private static synchronized TableInfo tableInfo(Class<?> clazz) {
		TableInfo table = TABLES.get(clazz);
		if (table == null) {
			table = new TableInfo(clazz);
			TABLES.put(clazz, table);
		}
		return table;
	}

	private static final class TableInfo {
		final String name;
		final Column id;
		final boolean autoId;
		final List<Column> columns = new ArrayList<Column>();

		TableInfo(Class<?> clazz) {
			Table annotation = clazz.getAnnotation(Table.class);
			name = annotation != null && annotation.name().length() > 0 ? annotation.name() : clazz.getName().replace('.', '_');
			Field idField = null;
			for (Field field : clazz.getDeclaredFields()) {
				if (field.isAnnotationPresent(Id.class)) {
					idField = field;
				}
			}
			if (idField == null) {
				idField = declaredField(clazz, "_id");
			}
			if (idField == null) {
				idField = declaredField(clazz, "id");
			}
			if (idField == null) {
				throw new IllegalStateException(clazz.getName() + " has no @Id, _id or id field");
			}
			Id idAnnotation = idField.getAnnotation(Id.class);
			id = new Column(clazz, idField, idAnnotation != null && idAnnotation.column().length() > 0 ? idAnnotation.column() : idField.getName());
			Class<?> idType = idField.getType();
			autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
			for (Field field : clazz.getDeclaredFields()) {
				if (!field.equals(idField) && !Modifier.isStatic(field.getModifiers())
						&& !field.isAnnotationPresent(Transient.class) && isPlain(field.getType())) {
					columns.add(new Column(clazz, field, field.getName()));
				}
			}
		}

		private static Field declaredField(Class<?> clazz, String name) {
			try {
				return clazz.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				return null;
			}
		}

		private static boolean isPlain(Class<?> type) {
			return type.isPrimitive() && type != char.class || type == String.class || type == Integer.class
					|| type == Long.class || type == Short.class || type == Byte.class || type == Float.class
					|| type == Double.class || type == Boolean.class;
		}
	}

	private static final class Column {
		final String name;
		final Field field;
		final Method getter;
		final Method setter;

		Column(Class<?> clazz, Field field, String name) {
			this.name = name;
			this.field = field;
			field.setAccessible(true);
			String fieldName = field.getName();
			String cap = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
			boolean bool = field.getType() == boolean.class || field.getType() == Boolean.class;
			boolean isPrefixed = bool && fieldName.startsWith("is") && fieldName.length() > 2;
			Method get = bool ? method(clazz, isPrefixed ? fieldName : "is" + cap) : null;
			getter = get != null ? get : method(clazz, "get" + cap);
			Method set = isPrefixed ? method(clazz, "set" + fieldName.substring(2), field.getType()) : null;
			setter = set != null ? set : method(clazz, "set" + cap, field.getType());
		}

		private static Method method(Class<?> clazz, String name, Class<?>... parameterTypes) {
			try {
				Method method = clazz.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				return null;
			}
		}

		/** The property's value as it is bound: booleans become 1/0. */
		Object get(Object entity) {
			try {
				Object value = getter != null ? getter.invoke(entity) : field.get(entity);
				return value instanceof Boolean ? Integer.valueOf((Boolean) value ? 1 : 0) : value;
			} catch (Exception e) {
				throw new IllegalStateException("cannot read " + name, e);
			}
		}

		void read(Object entity, Cursor cursor) throws Exception {
			int index = cursor.getColumnIndex(name);
			if (index < 0) {
				return;
			}
			Class<?> type = field.getType();
			Object value;
			if (cursor.isNull(index)) {
				if (type.isPrimitive()) {
					return;
				}
				value = null;
			} else if (type == String.class) {
				value = cursor.getString(index);
			} else if (type == int.class || type == Integer.class) {
				value = cursor.getInt(index);
			} else if (type == long.class || type == Long.class) {
				value = cursor.getLong(index);
			} else if (type == float.class || type == Float.class) {
				value = cursor.getFloat(index);
			} else if (type == double.class || type == Double.class) {
				value = cursor.getDouble(index);
			} else if (type == short.class || type == Short.class) {
				value = cursor.getShort(index);
			} else if (type == byte.class || type == Byte.class) {
				value = (byte) cursor.getInt(index);
			} else {
				value = "1".equals(cursor.getString(index));
			}
			if (setter != null) {
				setter.invoke(entity, value);
			} else {
				field.set(entity, value);
			}
		}
	}
}
