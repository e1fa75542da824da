/*
 * Opens leadormap.db at schema version 1 for SQLiteProvider. When the file is first created, it
 * builds every table through DbTables.createTables.
 */
package com.qualelin.map.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ProviderDbHelper extends SQLiteOpenHelper {

	final SQLiteProvider provider;
	public ProviderDbHelper(SQLiteProvider provider, Context context) {
		super(context, "leadormap.db", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DbTables.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
