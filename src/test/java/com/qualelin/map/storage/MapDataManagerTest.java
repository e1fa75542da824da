package com.qualelin.map.storage;

import static org.junit.Assert.*;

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
			storage.saveHistory("word" + i);
		}
		assertNull(storage.saveHistory("word9"));
		assertNull(storage.saveHistory(""));
		List<DBHistoryEntity> history = storage.queryHistory(null);
		assertEquals(7, history.size());
		assertEquals("word9", history.get(0).getKey_word());
		assertEquals("word3", history.get(6).getKey_word());
	}
}
