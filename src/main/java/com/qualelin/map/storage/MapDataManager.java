/*
 * Wraps a ContentResolver to read and write search history, favourite places and favourite routes
 * held behind the SQLiteProvider authority. The insert methods query first and insert only when no
 * matching row exists, returning null for a duplicate. Most list getters map each cursor row onto
 * an entity and return null when the table is empty. Route details are stored as Java-serialized
 * blobs through the static serialize and deserialize helpers.
 */
package com.qualelin.map.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.qualelin.map.entity.DBHistoryEntity;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteSaveEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MapDataManager {

	private ContentResolver resolver;

	public MapDataManager(Context context) {
		resolver = context.getContentResolver();
	}

	public int deleteAll(Uri uri) {
		return resolver.delete(uri, null, null);
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * A row counts as a duplicate if it has the same name, or the same lon and lat. For example, a
	 * new place with a different name but identical coordinates is not inserted, and null is
	 * returned.
	 */
	public Uri insert(final Uri uri, ContentValues values) {
		String[] projection = { "city", "name", "address", "lon", "lat", "type" };
		Cursor cursor = resolver
				.query(uri, projection, "name=? or (lon=? and lat=?)", new String[]{ (String)values.get("name"),
						String.valueOf(values.get("lon")), String.valueOf(values.get("lat")) }, null);
		// The cursor is closed on both branches before anything is returned.
		if (cursor.getCount() > 0) {
			cursor.close();
		} else {
			cursor.close();
			return resolver.insert(uri, values);
		}
		return null;
	}

	/**
	 * Null, empty and already-stored keywords return null. Once more than six rows exist, the
	 * keyword in column 1 of the first returned row is deleted before the insert. With 6 rows, the
	 * insert makes 7; with 7 rows, one is deleted and one inserted, so the table stays at 7.
	 */
	public Uri saveHistory(String name) throws IllegalAccessException, InstantiationException {
		if (null == name || name.length() == 0) {
			return null;
		}
		Cursor cursor = resolver.query(Uri.parse("content://com.qualelin.map.storage"
				+ ".SQLiteProvider/history"), null, "key_word=?", new String[]{name}, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			return null;
		} else {
			cursor.close();
			cursor = resolver.query(Uri.parse("content://com.qualelin.map.storage"
					+ ".SQLiteProvider/history"), null, null, null, null);
			if (cursor.getCount() > 6 && cursor.moveToFirst()) {
				String history = cursor.getString(1);
				resolver.delete(Uri.parse("content://com.qualelin.map.storage"
						+ ".SQLiteProvider/history"), "key_word=?", new String[]{history});
			}
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("key_word", name);
			return resolver.insert(Uri.parse("content://com.qualelin.map.storage." +
							"SQLiteProvider/history"), values);
		}
	}

	/**
	 * Behaves exactly like saveHistory.
	 */
	public Uri addHistory(String name) throws IllegalAccessException, InstantiationException {
		return saveHistory(name);
	}

	/**
	 * Returns null rather than an empty list when there are no rows, so callers must check for
	 * null. No sort order is given.
	 */
	public List<PoiPoint> getPoiFavorites() {
		List<PoiPoint> list = new ArrayList<>();
		Cursor cursor = resolver.query(Uri.parse("content://com.qualelin.map.storage"
				+ ".SQLiteProvider/poifavorite"), null, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				PoiPoint poiPoint = new PoiPoint();
				poiPoint.setCity(cursor.getString(cursor.getColumnIndex("city")));
				poiPoint.setLongitude(cursor.getDouble(cursor.getColumnIndex("lon")));
				poiPoint.setLatitude(cursor.getDouble(cursor.getColumnIndex("lat")));
				poiPoint.setName(cursor.getString(cursor.getColumnIndex("name")));
				poiPoint.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				poiPoint.setTvFlag(cursor.getInt(cursor.getColumnIndex("type")));
				poiPoint.setFavInsertTime(cursor.getString(cursor.getColumnIndex("poitimestamp")));
				poiPoint.setNickName(cursor.getString(cursor.getColumnIndex("favnickname")));
				poiPoint.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("favnail")));
				list.add(poiPoint);
			}
		} else {
			cursor.close();
			return null;
		}
		cursor.close();
		return list;
	}

	/**
	 * selectArgs supplies the single value for "name=?".
	 */
	public void updatePoiFavorite(Uri uri, ContentValues contentValues, String[] selectArgs) {
		resolver.update(uri, contentValues, "name=?", selectArgs);
	}

	public void deletePoiFavorite(Uri uri, String name) {
		resolver.delete(uri, "name=?", new String[]{name});
	}

	/**
	 * A route counts as a duplicate only when start, end, tripmode and threeway all match.
	 * tripmode is compared as its string form.
	 */
	public Uri insertRouteIfAbsent(final Uri uri, ContentValues values) {
		Cursor cursor = resolver.query(uri, null, "start=? and end=? and tripmode=? and threeway=?", new String[]{ (String)values.get("start"),
				(String)values.get("end"), String.valueOf(values.get("tripmode")), (String)values.get("threeway") }, null);
		if (cursor.getCount() > 0) {
			cursor.close();
		} else {
			cursor.close();
			return resolver.insert(uri, values);
		}
		return null;
	}

	/**
	 * Returns null when there are no rows. If the saveentity blob cannot be deserialized, the
	 * entity's save entity is null.
	 */
	public List<DBRouteFavEntity> getRouteFavorites() {
		List<DBRouteFavEntity> list = new ArrayList<>();
		Cursor cursor = resolver.query(Uri.parse("content://com.qualelin.map.storage." +
				"SQLiteProvider/routefavorite"), null, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("routename"));
				DBRouteFavEntity entity = new DBRouteFavEntity();
				entity.setName(name);
				entity.setStart(cursor.getString(cursor.getColumnIndex("start")));
				entity.setEnd(cursor.getString(cursor.getColumnIndex("end")));
				entity.setTime(cursor.getString(cursor.getColumnIndex("time")));
				entity.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				entity.setThreeWay(cursor.getString(cursor.getColumnIndex("threeway")));
				entity.setInsertTime(cursor.getString(cursor.getColumnIndex("routetimestamp")));
				entity.setSaveEntity((RouteSaveEntity) deserialize(cursor.getBlob(cursor.getColumnIndex("saveentity"))));
				entity.setTripMode(cursor.getInt(cursor.getColumnIndex("tripmode")));
				entity.setNickName(cursor.getString(cursor.getColumnIndex("routenickname")));
				list.add(entity);
				// The entity is already in the list, but it is the same object, so these values
				// still appear there.
				entity.setStartNail(cursor.getString(cursor.getColumnIndex("startnail")));
				entity.setDestNail(cursor.getString(cursor.getColumnIndex("destnail")));
			}
		} else {
			cursor.close();
			return null;
		}
		cursor.close();
		return list;
	}

	/**
	 * Rows come newest first by descending id. Unlike the other getters, an empty table gives an
	 * empty list, not null.
	 */
	public List<DBHistoryEntity> queryHistory(String name) throws IllegalAccessException, InstantiationException {
		List<DBHistoryEntity> list = new ArrayList<>();
		Cursor cursor = resolver.query(Uri.parse("content://com.qualelin.map.storage"
				+ ".SQLiteProvider/history"), null, null, null, "id desc");
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				String history = cursor.getString(cursor.getColumnIndex("key_word"));
				DBHistoryEntity history1 = new DBHistoryEntity();
				history1.setKey_word(history);
				list.add(history1);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * selectArgs supplies the single value for "routename=?".
	 */
	public void updateRouteFavorite(Uri uri, ContentValues contentValues, String[] selectArgs) {
		resolver.update(uri, contentValues, "routename=?", selectArgs);
	}

	public void deleteHistory(Uri uri, String keyword) {
		resolver.delete(uri, "key_word=?", new String[]{keyword});
	}

	public void deleteRouteFavorite(Uri uri, String name) {
		resolver.delete(uri, "routename=?", new String[]{name});
	}

    /**
     * Any failure, including a null array, is logged and returns null.
     */
    public static Object deserialize(byte[] str) {
        ByteArrayInputStream bis;
        ObjectInputStream ois;
        Object o = null;
        try {
            bis = new ByteArrayInputStream(str);
            ois = new ObjectInputStream(bis);
            o = ois.readObject();
            bis.close();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Returns null if writing fails, for example when obj is not Serializable.
     */
    public static byte[] serialize(Object obj) {
        ByteArrayOutputStream bos;
        ObjectOutputStream oos;
        byte[] blob = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            blob = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blob;
    }
}
