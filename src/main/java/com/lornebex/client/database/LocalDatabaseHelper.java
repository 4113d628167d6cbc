/*
 * Creates the preferences and router tables on first open. On any version change it drops both
 * tables and recreates them, so every stored preference and router row is lost whenever the
 * version passed to the super constructor goes up.
 */
package com.lornebex.client.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class LocalDatabaseHelper extends SQLiteOpenHelper {
	final LocalDatabase owner;
	
	public LocalDatabaseHelper(LocalDatabase owner, Context context) {
		super(context, "77net.db", null, 5);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists seven_seven_preferences (key text primary key, value text default '');");
		db.execSQL("create table if not exists seven_seven_router (_id INTEGER primary key AUTOINCREMENT, mac text ,type INTEGER );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + LocalDatabase.PREFERENCES_TABLE);
		db.execSQL("drop table if exists " + LocalDatabase.ROUTER_TABLE);
		onCreate(db);
	}
}
