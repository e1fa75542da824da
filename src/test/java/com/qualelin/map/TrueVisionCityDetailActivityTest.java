/*
 * Covers the hot-city street-view screen. The shared SearchManager is first loaded with page 1 of
 * the city's recommended places, as the map screen does before opening it. The screen then pages
 * through those places, opens one on the map, and runs a keyword search whose hits open
 * RecommendStreetViewResultActivity, where a hit again opens the map. Replies come from stub
 * servers started inside the test and settled after it.
 */
package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.SearchManager;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class TrueVisionCityDetailActivityTest {

	/**
	 * Sleeps before each idle, for up to 200 rounds of 25 ms (about five seconds), then fails if
	 * the condition still does not hold.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void hotCityPagesKeywordSearchAndPlaceOnTheMap() throws Exception {
		StubServers.start();
		// what the map screen's street-view city panel does before it opens the screen
		SearchManager manager = SearchManager.getInstance(RuntimeEnvironment.getApplication());
		boolean[] loaded = new boolean[1];
		// The array lets the lambda record that the nearby listener fired, which is how the
		// recommend reply is detected.
		manager.setNearbyListener(() -> loaded[0] = true);
		manager.requestRecommend("北京市", 1);
		await(() -> loaded[0]);

		TrueVisionCityDetailActivity activity = Robolectric.buildActivity(TrueVisionCityDetailActivity.class,
				new Intent().putExtra("recommendHotCity", "北京市").putExtra("isFromMap", true)).setup().get();
		TextView page = (TextView) activity.findViewById(R.id.tv_truevision_city_detail_total);
		View previous = activity.findViewById(R.id.btn_truevision_city_detail_previous);
		View next = activity.findViewById(R.id.btn_truevision_city_detail_next);
		GridView places = (GridView) activity.findViewById(R.id.gv_truevision_city_detail);
		// Two pages of 10 and 2 places, so the stub city has 12 places.
		assertEquals("1/2", page.getText().toString());
		assertEquals(10, places.getAdapter().getCount());
		// Previous is hidden on the first page, and next on the last.
		assertEquals(View.GONE, previous.getVisibility());

		next.performClick();
		await(() -> page.getText().toString().equals("2/2"));
		assertEquals(2, places.getAdapter().getCount());
		assertEquals(View.VISIBLE, previous.getVisibility());
		assertEquals(View.GONE, next.getVisibility());
		previous.performClick();
		await(() -> page.getText().toString().equals("1/2"));

		// a place opens the map in street-view mode
		shadowOf(places).performItemClick(1);
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(100, map.getIntExtra("status", 0));
		assertEquals(102, map.getIntExtra("mapStatus", 0));
		// The index extra is the clicked grid position.
		assertEquals(1, map.getIntExtra("index", -1));
		assertEquals(((PoiPoint) places.getAdapter().getItem(1)).getName(),
				((PoiPoint) map.getSerializableExtra("poiPoint")).getName());

		// keyword search: the hits open the recommended street-view list
		((EditText) activity.findViewById(R.id.et_truevision_city_detail)).setText("公园");
		activity.findViewById(R.id.btn_hot_search).performClick();
		// peek leaves the intent queued, so the get that follows still returns it.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent hits = shadowOf(activity).getNextStartedActivity();
		assertEquals(RecommendStreetViewResultActivity.class.getName(), hits.getComponent().getClassName());
		assertEquals("公园", hits.getStringExtra("keyWord"));

		RecommendStreetViewResultActivity result = Robolectric.buildActivity(RecommendStreetViewResultActivity.class, hits)
				.setup().get();
		ListView list = (ListView) result.findViewById(R.id.lv_search_result);
		// three parks and the paging footer
		assertEquals(4, list.getAdapter().getCount());
		// The item at position 2 is a park row from the reply.
		PoiPoint park = (PoiPoint) list.getAdapter().getItem(2);
		assertTrue(park.getName().endsWith("公园"));
		shadowOf(list).performItemClick(2);
		map = shadowOf(result).getNextStartedActivity();
		assertEquals(100, map.getIntExtra("status", 0));
		assertEquals(102, map.getIntExtra("mapStatus", 0));
		assertTrue(map.getBooleanExtra("isRecommendKeywordStreetView", false));
		assertEquals(park.getName(), ((PoiPoint) map.getSerializableExtra("poiPoint")).getName());
	}
}
