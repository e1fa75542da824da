/*
 * Exercises MapDataManager, reached through the static PrefKeys.storage. Search history keeps only
 * the newest seven distinct keywords and rejects repeats and empty words. Favourite places,
 * inserted through a content URI, reject a second entry with the same name at a nearby point, and
 * the favourite and history deletes each remove only the matching row.
 */
package com.qualelin.map.storage;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.net.Uri;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBHistoryEntity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDataManagerTest {

	@Test
	public void historyKeepsSevenNewestWithoutRepeats() throws Exception {
		MapDataManager storage = PrefKeys.storage;
		for (int i = 1; i <= 9; i++) {
			// Nine distinct words are saved, two more than the seven kept, so the oldest two must
			// be dropped.
			storage.saveHistory("word" + i);
		}
		// Saving word9 again, already the newest, returns null, and so does an empty keyword.
		assertNull(storage.saveHistory("word9"));
		assertNull(storage.saveHistory(""));
		// With a null filter the query returns every row, newest first: word9 down to word3, since
		// 9 − 7 + 1 = 3.
		List<DBHistoryEntity> history = storage.queryHistory(null);
		assertEquals(7, history.size());
		assertEquals("word9", history.get(0).getKey_word());
		assertEquals("word3", history.get(6).getKey_word());
	}

	/**
	 * Builds one favourite row with the city fixed to 北京市 and type 0, so only the name and
	 * coordinates vary between inserts.
	 */
	private static ContentValues favourite(String name, double lon, double lat) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("city", "北京市");
		values.put("lon", lon);
		values.put("lat", lat);
		values.put("type", 0);
		return values;
	}

	@Test
	public void deletesMatchTheirOwnColumnsAndOnlyTheSamePlaceIsADuplicate() throws Exception {
		MapDataManager storage = PrefKeys.storage;
		Uri pois = Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite");
		assertNotNull(storage.insert(pois, favourite("天安门", 116.397428, 39.90923)));
		assertNotNull(storage.insert(pois, favourite("人民大会堂", 116.3938, 39.90923)));
		// The same name at 116.3974, 39.9092 against the first insert's 116.397428, 39.90923
		// counts as a duplicate, so insert returns null.
		assertNull(storage.insert(pois, favourite("天安门", 116.3974, 39.9092)));
		// Deleting by name removes only 人民大会堂, leaving one favourite.
		storage.deletePoiFavorite(pois, "人民大会堂");
		assertEquals(1, storage.getPoiFavorites().size());

		storage.saveHistory("王府井");
		// History now holds one word from saveHistory and one from addHistory. Deleting by keyword
		// must leave only 前门.
		storage.addHistory("前门");
		storage.deleteHistory(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/history"), "王府井");
		List<DBHistoryEntity> left = storage.queryHistory("");
		assertEquals(1, left.size());
		assertEquals("前门", left.get(0).getKey_word());
	}
}
