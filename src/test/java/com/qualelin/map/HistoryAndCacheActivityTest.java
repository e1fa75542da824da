/*
 * Seeds a search history entry, a favourite place and one cached map tile, then opens
 * HistoryAndCacheActivity and confirms each clear row in turn. For each row it checks that the
 * dialog's question matches the row and that the matching store ends up empty. History is cleared
 * first so that a second click on it meets an already empty history.
 */
package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.PrefKeys;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class HistoryAndCacheActivityTest {

	/**
	 * Clicks the row, reads the question from the newest alert dialog, presses its yes button and
	 * asserts that the dialog has closed, so no dialog is left open when the next row is clicked.
	 */
	private static String confirm(HistoryAndCacheActivity activity, int row) {
		activity.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String question = ((TextView) dialog.getWindow().findViewById(R.id.tv_clear_cache_popup)).getText().toString();
		dialog.getWindow().findViewById(R.id.btn_clear_cache_popup_yes).performClick();
		assertFalse(dialog.isShowing());
		return question;
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void eachConfirmClearsItsStore() throws Exception {
		StubServers.start();
		PrefKeys.storage.saveHistory("天安门");
		ContentValues poi = new ContentValues();
		poi.put("name", "王府井");
		poi.put("lon", 116.41);
		poi.put("lat", 39.91);
		poi.put("poitimestamp", "1700000000000");
		PrefKeys.storage.insert(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"), poi);
		TileCache cache = ((TrueMapApplication) RuntimeEnvironment.getApplication()).getCache();
		Uri tile = Uri.parse("http://tiles.acme.example/tile?x=1&y=2&z=12");
		cache.prefetch(tile);
		// The tile arrives off the test thread, so this polls at most 100 times with 50 ms sleeps,
		// about five seconds, before the assertion below gives up.
		for (int i = 0; i < 100 && !cache.contains(tile); i++) {
			Thread.sleep(50);
		}
		assertTrue(cache.contains(tile));

		// The activity is set up only after all three stores hold something, so each confirm has
		// data to remove.
		HistoryAndCacheActivity activity = Robolectric.setupActivity(HistoryAndCacheActivity.class);
		assertEquals("确定要清空历史记录吗？", confirm(activity, R.id.tv_clear_history));
		assertTrue(PrefKeys.storage.queryHistory(null).isEmpty());
		// nothing left: no question, only a note
		activity.findViewById(R.id.tv_clear_history).performClick();
		assertEquals("已清空", ShadowToast.getTextOfLatestToast());

		assertEquals("确定要清空地图上的点吗？", confirm(activity, R.id.tv_clear_map_overlay));
		// Clearing the map points is checked through the broadcasts recorded by the application,
		// comparing only the newest one's action.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("clearOverlay", sent.get(sent.size() - 1).getAction());

		assertEquals("确定要清空缓存吗？", confirm(activity, R.id.tv_clear_cache));
		assertFalse(cache.contains(tile));

		assertEquals("确定要清空收藏夹吗？", confirm(activity, R.id.tv_clear_collect));
		// An emptied favourite table reads back as null here, not as an empty list.
		assertNull(PrefKeys.storage.getPoiFavorites());
	}
}
