/*
 * Exposes the three tables of leadormap.db through a ContentProvider. Each call maps its URI to a
 * table with DbTables.getTableName, opens the database through the helper created in onCreate, and
 * runs the matching SQLiteDatabase operation. Insert, update and delete notify observers
 * registered on the URI.
 */
package com.qualelin.map.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class SQLiteProvider extends ContentProvider {

	/**
	 * Reassigned on every call. The helper returns its already-open database after the first open.
	 */
	private SQLiteDatabase database = null;

	private ProviderDbHelper dbHelper = null;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		getContext().getContentResolver().notifyChange(uri, null);
		return database.delete(DbTables.getTableName(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database = dbHelper.getWritableDatabase();
		// "_id" is the null-column hack for an empty values set. If the insert fails,
		// database.insert returns -1, and that value is appended to the URI as the id.
		long rowId = database.insert(DbTables.getTableName(uri), "_id", values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ProviderDbHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		database = dbHelper.getReadableDatabase();
		// The caller owns the returned cursor and must close it, as MapDataManager does.
		return database.query(DbTables.getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		getContext().getContentResolver().notifyChange(uri, null);
		// Returns the number of rows changed by the update.
		return database.update(DbTables.getTableName(uri), values, selection, selectionArgs);
	}
}
