/*
 * Holds the table names, schema SQL and URI-to-table mapping that both providers in this package
 * use. A static UriMatcher maps the three table paths under the authority equal to
 * SQLiteProvider's full class name to codes 0–2. getTableName turns those codes back into table
 * names, and createTables runs every CREATE statement when a helper first builds the database.
 */
package com.qualelin.map.storage;

import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DbTables {

	public final static String CITY_DB_NAME = "city.db";
	public final static String history = "history";
	public final static String poifavorite = "poifavorite";
	public final static String routefavorite = "routefavorite";
	/**
	 * Any URI with another authority, or another path, matches NO_MATCH.
	 */
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI(SQLiteProvider.class.getName(), history, 0);
		uriMatcher.addURI(SQLiteProvider.class.getName(), poifavorite, 1);
		uriMatcher.addURI(SQLiteProvider.class.getName(), routefavorite, 2);
	}

	public static String getTableName(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 0:
			return history;
		case 1:
			return poifavorite;
		case 2:
			return routefavorite;
		default:
			// This exception propagates out of whichever provider method called getTableName.
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	/**
	 * IF NOT EXISTS makes rerunning these statements harmless. In poifavorite, name and address
	 * compare case-insensitively because of COLLATE NOCASE.
	 */
	public static final String[] createTableSql = {
			"create table IF NOT EXISTS " + history
					+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,key_word VARCHAR);",
			"CREATE TABLE IF NOT EXISTS "
					+ poifavorite
					+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,favnickname VARCHAR,favnail VARCHAR,city VARCHAR,name " +
					"nvarchar(50) COLLATE NOCASE,address nvarchar(50) COLLATE NOCASE,lon double,lat double,type INTEGER,poitimestamp VARCHAR)",
			"CREATE TABLE IF NOT EXISTS "
					+ routefavorite
					+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,routenickname VARCHAR,start VARCHAR,end VARCHAR,startnail VARCHAR,destnail VARCHAR,time VARCHAR,distance VARCHAR,saveentity BLOB,tripmode INTEGER,threeway VARCHAR,routename VARCHAR,routetimestamp VARCHAR)" };

	/**
	 * Statements run in array order, one execSQL call each.
	 */
	public static void createTables(SQLiteDatabase db) {
		for (int i = 0; i < createTableSql.length; i++) {
			db.execSQL(createTableSql[i]);
		}
	}

}
