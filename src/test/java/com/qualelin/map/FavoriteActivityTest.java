/*
 * Fills the favourites provider with two POIs and a route, with timestamps in a set order, then
 * checks the favourites screen: newest first, opening each kind on the map, route times, renaming
 * and deleting in edit mode, and a picker that offers only POIs. Rows are written through
 * PrefKeys.storage, and rowName reads a POI row's name or a route row's start, whichever the row
 * shows.
 */
package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteSaveEntity;
import com.qualelin.map.storage.MapDataManager;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
	/**
	 * Content URI of the POI favourites table, used for inserts.
	 */
	private static final String POI = "content://com.qualelin.map.storage.SQLiteProvider/poifavorite";

	/**
	 * Timestamps end 300, 200 and 100, so newest-first gives 天安门 (POI), the 故宫博物院 route, then 王府井.
	 */
	@Before
	public void saveFavourites() {
		// as the POI detail collect dialog and the route footers store them
		savePoi("天安门", 116.3974, "1700000000300", 2);
		saveRoute("故宫博物院", "600", 0, "1700000000200");
		savePoi("王府井", 116.4115, "1700000000100", 0);
	}

	/** A route from 天安门, as the driving (trip mode 0, time in seconds) or bus (1, minutes) footer stores it. */
	static void saveRoute(String end, String time, int tripMode, String timestamp) {
		ContentValues route = new ContentValues();
		// The route name joins start, end and trip mode.
		route.put("routename", "天安门" + end + tripMode);
		route.put("start", "天安门");
		route.put("end", end);
		route.put("time", time);
		route.put("distance", "1.2");
		route.put("saveentity", MapDataManager.serialize(new RouteSaveEntity()));
		route.put("tripmode", tripMode);
		route.put("threeway", "0");
		route.put("routetimestamp", timestamp);
		PrefKeys.storage.insertRouteIfAbsent(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"), route);
	}

	private static void savePoi(String name, double lon, String time, int tvFlag) {
		ContentValues poi = new ContentValues();
		poi.put("name", name);
		poi.put("city", "北京市");
		poi.put("address", "东城区");
		poi.put("lon", lon);
		poi.put("lat", 39.91);
		// The type column takes the flag passed as tvFlag.
		poi.put("type", tvFlag);
		poi.put("poitimestamp", time);
		// A null URI here would mean the row was not stored.
		assertNotNull(PrefKeys.storage.insert(Uri.parse(POI), poi));
	}

	private static String rowName(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		TextView name = (TextView) row.findViewById(R.id.tv_favorite);
		// POI rows show tv_favorite; route rows hide it and show the start, so rows 0 and 1 both
		// read 天安门.
		return name.getVisibility() == View.VISIBLE ? name.getText().toString()
				: ((TextView) row.findViewById(R.id.tv_route_fav_start)).getText().toString();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void favouritesListedByTimeOpenOnTheMap() {
		FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
				new Intent().putExtra("isFromMap", true)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_favorite);
		assertEquals(3, list.getAdapter().getCount());
		// newest first
		assertEquals("天安门", rowName(list, 0));
		assertEquals("天安门", rowName(list, 1));
		assertEquals("王府井", rowName(list, 2));

		shadowOf(list).performItemClick(0);
		Intent poi = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), poi.getComponent().getClassName());
		// Opening a POI starts the map with status 102 and mapStatus 103, carrying the PoiPoint.
		assertEquals(102, poi.getIntExtra("status", 0));
		assertEquals(103, poi.getIntExtra("mapStatus", 0));
		assertEquals("天安门", ((PoiPoint) poi.getSerializableExtra("collectPoint")).getName());

		shadowOf(list).performItemClick(1);
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(106, route.getIntExtra("status", 0));
		assertTrue(route.getSerializableExtra("collectRoute") instanceof RouteSaveEntity);

		// Opened from the map, back starts the map with status 112 and finishes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(112, shadowOf(activity).getNextStartedActivity().getIntExtra("status", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void busRouteTimeIsInMinutesDrivingInSeconds() {
		// Timestamp 400 makes this bus route row 0; its time of 21 minutes is shown as is.
		saveRoute("雍和宫", "21", 1, "1700000000400");
		ListView list = (ListView) Robolectric.setupActivity(FavoriteActivity.class).findViewById(R.id.lv_favorite);
		assertEquals("21分钟", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_route_fav_time)).getText().toString());
		// Row 2 is the driving route to 故宫博物院: 600 seconds shown as 10 minutes.
		assertEquals("10分钟", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_route_fav_time)).getText().toString());
	}

	@Test
	public void editModeRenamesAndDeletes() {
		FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.lv_favorite);
		((ToggleButton) activity.findViewById(R.id.tbtn_favorite_edit)).setChecked(true);

		list.getAdapter().getView(0, null, list).findViewById(R.id.ib_fav_change_name).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.getWindow().findViewById(R.id.et_cname_dialog)).setText("常去的");
		dialog.getWindow().findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("常去的", rowName(list, 0));

		// a checked row offers delete
		((ToggleButton) list.getAdapter().getView(1, null, list).findViewById(R.id.tbtn_fav_front)).setChecked(true);
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_fav_delete).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertNull(PrefKeys.storage.getRouteFavorites());

		((ToggleButton) list.getAdapter().getView(0, null, list).findViewById(R.id.tbtn_fav_front)).setChecked(true);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_fav_delete).performClick();
		List<PoiPoint> left = PrefKeys.storage.getPoiFavorites();
		assertEquals(1, left.size());
		assertEquals("王府井", left.get(0).getName());
	}

	@Test
	public void pickerReturnsOnlyPois() {
		FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class,
				new Intent().putExtra("key", "pickStart")).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_favorite);
		// Asked to pick, the screen lists the two POIs only and hides the edit toggle.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.tbtn_favorite_edit).getVisibility());

		// The test does not fix the picker's order, so it looks up 王府井's row.
		int wangfujing = rowName(list, 0).equals("王府井") ? 0 : 1;
		shadowOf(list).performItemClick(wangfujing);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("pickStart", result.getStringExtra("key"));
		assertEquals("collect", result.getStringExtra("type"));
		assertEquals("王府井", ((PoiPoint) result.getSerializableExtra("collectPoiPoint")).getName());
	}
}
