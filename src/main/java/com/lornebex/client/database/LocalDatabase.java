/*
 * Opens one writable SQLite connection through LocalDatabaseHelper at construction and routes
 * reads and writes through synchronized methods, so calls on one instance run one at a time.
 * Preferences live in a key/value table keyed by key, so saving overwrites the earlier value;
 * getDatabase hands out the connection itself, and its use is outside the instance lock.
 */
package com.lornebex.client.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LocalDatabase {
	/**
	 * LocalDatabaseHelper passes this name and version as its own literals, so a change here must
	 * be made there too.
	 */
	private static final String DB_NAME = "77net.db";
	private static final int DB_VERSION = 5;
	
	public static final String PREFERENCES_TABLE = "seven_seven_preferences";
	public static final String ROUTER_TABLE = "seven_seven_router";
	//创建路由器保存mac地址的model
	private static final String CREATE_ROUTER_SQL = "create table if not exists " + ROUTER_TABLE + 
			" (_id INTEGER primary key AUTOINCREMENT, mac text ,type INTEGER );";
	
	private static final String CREATE_PREFERENCES_SQL = "create table if not exists " + PREFERENCES_TABLE + 
			" (key text primary key, value text default '');";

	private SQLiteDatabase database;
	private LocalDatabaseHelper helper;
	private Context context;
	
	public LocalDatabase(Context context) {
		this.context = context;
		helper = new LocalDatabaseHelper(this, this.context);
		// The constructor is the only place the connection is opened, so after close the instance
		// cannot be reused.
		database = helper.getWritableDatabase();
	}
	
	/**
	 * The lock covers only creating the Cursor; the caller reads and closes it outside the lock.
	 */
	public synchronized Cursor query(String sql, String[] selectionArgs) {
		return database.rawQuery(sql, selectionArgs);
	}
	
	public synchronized void close() {
		database.close();
	}
	
	public synchronized void execSql(String sql) {
		database.execSQL(sql);
	}
	
	public synchronized void execSqlWithArgs(String sql, Object[] args) {
		database.execSQL(sql, args);
	}
	
	public synchronized boolean savePreference(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// replace inserts or overwrites by primary key: saving a=1 and then a=2 leaves one row
		// holding 2, and -1 means the write failed.
		return database.replace(PREFERENCES_TABLE, "key", values) != -1;
	}
	
	public synchronized SQLiteDatabase getDatabase() {
		return database;
	}
	
	public synchronized boolean deletePreference(String key) {
		// String.valueOf turns a null key into the text null before it is bound.
		return database.delete(PREFERENCES_TABLE, "key=?", new String[] { String.valueOf(key) }) != -1;
	}
	
}
