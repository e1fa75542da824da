/*
 * Tests the map screen's side-menu panels and the point-picker activity, reusing open, menu, fix,
 * waitFor and text from MapScreenTest through the static import. A test opens MapViewActivity,
 * clicks a menu button, takes the top panel with panel() and acts on it. Screens it starts are
 * read with started(), which waits for them, and answers are fed back through receiveResult or
 * onNewIntent. The stub servers start once for the class and settle after each test.
 */
package com.qualelin.map;

import static com.qualelin.map.MapScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServers;

/** The panels of the map screen (city, search, route, favourites, more) and the point picker. */
@RunWith(RobolectricTestRunner.class)
public class MapPanelsTest {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	/**
	 * Screens are often started from a reply on a worker thread, so this waits through waitFor,
	 * for up to about 30 seconds; the one-slot array lets the lambda hand out the intent it
	 * consumed.
	 */
	static Intent started(Activity activity) throws InterruptedException {
		ShadowActivity shadow = shadowOf(activity);
		Intent[] next = new Intent[1];
		waitFor("a new screen", () -> (next[0] = shadow.getNextStartedActivity()) != null);
		return next[0];
	}

	static View panel(MapViewActivity map) {
		ViewGroup container = map.findViewById(R.id.rl_container);
		// The current panel is taken as the container's last child, the same view
		// sideMenuOpensEachPanel checks after each menu button.
		return container.getChildAt(container.getChildCount() - 1);
	}

	/** A long press at a point of the map view, as a finger gives it. */
	static void longPress(View mapView, float x, float y) {
		// Both events share one down time; moving the looper clock a second between them lets any
		// delayed long-press callback fire before the finger lifts, and the last idle runs what
		// the release posts.
		long down = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		mapView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void tappingACityOpensItsStreetViewSpots() throws Exception {
		MapViewActivity map = open();
		ListView cities = map.findViewById(R.id.gv_truevision_city);
		GridView beijing = null;
		// Only rows the list has already created are searched, stopping at the first grid whose
		// first city is "北京市"; clicking that grid's first cell must start the city's detail
		// screen.
		for (int i = 0; beijing == null && i < cities.getChildCount(); i++) {
			GridView grid = cities.getChildAt(i).findViewById(R.id.gv_street_city);
			if (grid.getCount() > 0 && "北京市".equals(((com.qualelin.map.entity.TrueVisionCityEntity) grid.getItemAtPosition(0)).getCityName())) beijing = grid;
		}
		beijing.performItemClick(beijing.getChildAt(0), 0, 0);
		Intent detail = started(map);
		assertEquals(TrueVisionCityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("北京市", detail.getStringExtra("recommendHotCity"));
		// letters typed find a city by its pinyin key
		((EditText) map.findViewById(R.id.et_truevision_city)).setText("sh");
		ListView found = map.findViewById(R.id.lv_search_city);
		assertEquals("上海市", ((com.qualelin.map.entity.TrueVisionCityEntity) found.getAdapter().getItem(0)).getCityName());
	}

	@Test
	public void searchPanelFindsPlacesLinesSuggestionsAndNearby() throws Exception {
		MapViewActivity map = open();
		menu(map, R.id.bn_search).performClick();
		SearchPanelView search = (SearchPanelView) panel(map);
		// suggestions while typing
		search.keywordInput.setText("天安");
		// Suggestions come back asynchronously, so the test waits until the first one starts with
		// the typed text.
		waitFor("suggestions", () -> search.suggestions.size() > 0 && search.suggestions.get(0).getName().startsWith("天安"));
		// a keyword opens the result list
		search.keywordInput.setText("天安门");
		search.searchButton.performClick();
		Intent results = started(map);
		assertEquals(PoiResultActivity3.class.getName(), results.getComponent().getClassName());
		assertEquals("天安门", results.getStringExtra("keyWord"));
		// The result screen receives both the keyword and the current city as extras.
		assertEquals("北京市", results.getStringExtra("selectCity"));
		// and is kept in the history shown on an empty field
		search.keywordInput.setText("");
		assertEquals("天安门", search.suggestions.get(0).getName());
		// a bus line's name lists the line ahead of the places
		search.keywordInput.setText("1路");
		search.searchButton.performClick();
		assertEquals(PoiResultActivity3.class.getName(), started(map).getComponent().getClassName());
		// The first entry of searchManager's list must be the line itself, its name opening with
		// "1路(" and its type 2, ahead of the places.
		assertTrue(map.searchManager.getPoiList().get(0).getName().startsWith("1路("));
		assertEquals(2, map.searchManager.getPoiList().get(0).getType());
		// a category of the grid searches around my place; the last cell opens the nearby screen
		fix(39.9140, 116.4110);
		ViewGroup pager = search.findViewById(R.id.pager);
		// The pager's first child is not always the grid, so whichever of its first two children
		// is a GridView is used.
		GridView around = (GridView) (pager.getChildAt(0) instanceof GridView ? pager.getChildAt(0) : pager.getChildAt(1));
		// Clicking position 5 must record "美食" as the surround type, and the first hit must
		// contain "王府井".
		around.performItemClick(null, 5, 0);
		Intent nearby = started(map);
		assertEquals(PoiResultActivity3.class.getName(), nearby.getComponent().getClassName());
		assertEquals("美食", map.searchManager.getSearchResult().getSurroundType());
		assertTrue(map.searchManager.getSearchResult().getPoiPointList().get(0).getName().contains("王府井"));
		around.performItemClick(null, around.getCount() - 1, 0);
		Intent more = started(map);
		assertEquals(AroundDetailActivity.class.getName(), more.getComponent().getClassName());
		// The nearby screen receives 116.4110, the longitude of the fix fed above, so it searches
		// around the current place.
		assertEquals(116.4110, more.getDoubleExtra("longitude", 0), 1e-9);
	}

	@Test
	public void routePanelTakesMyPlaceAndAPickedPointThenFindsTheRoute() throws Exception {
		MapViewActivity map = open();
		fix(39.9093, 116.3975);
		waitFor("my place's name", () -> AppState.currentLocation != null && AppState.currentLocation.getName() != null
				&& AppState.currentLocation.getName().length() > 0);
		menu(map, R.id.bn_route).performClick();
		RouteView route = (RouteView) panel(map);
		route.findViewById(R.id.ib_start_set).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing the current location writes the text "我的位置" into the start field.
		dialog.findViewById(R.id.bn_my_location).performClick();
		assertEquals("我的位置", ((EditText) route.findViewById(R.id.act_start)).getText().toString());
		// The end button reuses the dialog object taken above, so its buttons are clicked through
		// that same reference.
		route.findViewById(R.id.ib_end_set).performClick();
		dialog.findViewById(R.id.bn_pick).performClick();
		Intent pick = shadowOf(map).getNextStartedActivityForResult().intent;
		// A start for a result is also recorded among the plain starts; taking that copy here
		// keeps the later started() call from returning the picker's intent.
		shadowOf(map).getNextStartedActivity();
		assertEquals(PickMapViewActivity.class.getName(), pick.getComponent().getClassName());
		// The picker receives status 104 and a longitude within 0.1 of 116.40, which the fix at
		// 116.3975 meets.
		assertEquals(104, pick.getIntExtra("status", 0));
		assertEquals(116.40, pick.getDoubleExtra("longitude", 0), 0.1);
		// the picker hands back a point; the panel fills the end with it
		PoiPoint gugong = new PoiPoint();
		gugong.setName("故宫博物院");
		gugong.setCity("北京市");
		gugong.setLongitude(116.397026);
		gugong.setLatitude(39.918058);
		// The handed-back intent names the end with the key "pickDest" and carries the point under
		// destPoiPoint, which must appear in the end field.
		shadowOf(map).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("key", "pickDest").putExtra("destPoiPoint", gugong));
		assertEquals("故宫博物院", ((EditText) route.findViewById(R.id.act_end)).getText().toString());
		route.findViewById(R.id.bn_search).performClick();
		Intent detail = started(map);
		assertEquals(SelfDrivingRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Before the detail screen starts, routeService must hold the found route with more than
		// one point.
		assertTrue(map.routeService.getCurrentRoute().getRoutePointList().size() > 1);
		// a favourite as the start, then the bus plans between the two
		route.findViewById(R.id.ib_start_set).performClick();
		dialog.findViewById(R.id.bn_favorite).performClick();
		Intent favourites = shadowOf(map).getNextStartedActivityForResult().intent;
		shadowOf(map).getNextStartedActivity();
		assertEquals("start", favourites.getStringExtra("key"));
		// The favourites chooser answers with key "start", the city, type "collect" and the
		// favourite point, and the start field then shows that point's name.
		shadowOf(map).receiveResult(favourites, Activity.RESULT_OK, new Intent().putExtra("key", "start").putExtra("city", "北京市")
				.putExtra("type", "collect").putExtra("collectPoiPoint", MapScreenTest.stopPoi("王府井书店", 116.4110, 39.9140)));
		assertEquals("王府井书店", ((EditText) route.findViewById(R.id.act_start)).getText().toString());
		route.findViewById(R.id.bn_bus).performClick();
		route.findViewById(R.id.bn_search).performClick();
		Intent plans = started(map);
		// Switching to bus before searching starts BusPlanActivity with the city and the end
		// point, not a driving detail screen.
		assertEquals(BusPlanActivity.class.getName(), plans.getComponent().getClassName());
		assertEquals("北京市", plans.getStringExtra("city"));
		assertEquals("故宫博物院", ((PoiPoint) plans.getSerializableExtra("destPoiPoint")).getName());
	}

	@Test
	public void pickingAPointOnTheMapReturnsItsPlace() throws Exception {
		Intent intent = new Intent().putExtra("longitude", 116.3975).putExtra("latitude", 39.9093)
				.putExtra("route-pick-city", "北京市").putExtra("isStart", true);
		// With isStart true, the result must come back under the key "pickStart" with the point in
		// startPoiPoint, as checked below.
		PickMapViewActivity pick = Robolectric.buildActivity(PickMapViewActivity.class, intent).setup().get();
		View mapView = pick.findViewById(R.id.mapView_pick);
		longPress(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
		// The place is looked up after the long press, so poi is awaited; the pick button must
		// then show its name.
		waitFor("the picked place", () -> pick.poi != null);
		assertEquals(pick.poi.getName(), pick.pickButton.getText().toString());
		pick.pickButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals("pickStart", result.getStringExtra("key"));
		assertEquals(pick.poi.getName(), ((PoiPoint) result.getSerializableExtra("startPoiPoint")).getName());
	}

	@Test
	public void favouritesPanelListsAndOpensAFavourite() throws Exception {
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("name", "景山公园");
		values.put("city", "北京市");
		values.put("lon", 116.3967);
		values.put("lat", 39.9285);
		values.put("type", 0);
		// The favourite is written straight into the provider's poifavorite table before the map
		// opens, so the panel lists exactly one row.
		com.qualelin.map.db.PrefKeys.storage.insert(android.net.Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"), values);
		MapViewActivity map = open();
		menu(map, R.id.bn_favorite).performClick();
		ListView list = (ListView) panel(map).findViewById(R.id.lv_favorite);
		assertEquals(1, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent show = started(map);
		// Clicking a favourite starts the map again with status 102 and the point in collectPoint;
		// onNewIntent below feeds that intent back to the map.
		assertEquals(102, show.getIntExtra("status", 0));
		assertEquals("景山公园", ((PoiPoint) show.getSerializableExtra("collectPoint")).getName());
		// shown on the map, in its city
		map.onNewIntent(show);
		assertNull(map.findViewById(R.id.lv_favorite));
		assertEquals("北京市", text(map.locationText));
		// The centre is the favourite's latitude in millionths of a degree: 39.9285 × 1,000,000 =
		// 39928500.
		assertEquals(39928500, map.mapView.getMapCenter().getLatitudeE6());
		assertEquals(View.VISIBLE, map.poiBubble.getVisibility());
		assertEquals("景山公园", text(map.bubbleName));
	}

	@Test
	public void favouritesPanelShowsABusRouteInMinutesAndLongPressDeletesIt() throws Exception {
		FavoriteActivityTest.saveRoute("雍和宫", "21", 1, "1700000000400");
		MapViewActivity map = open();
		menu(map, R.id.bn_favorite).performClick();
		ListView list = (ListView) panel(map).findViewById(R.id.lv_favorite);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row is built straight from the adapter with no view to reuse, so its text can be
		// read without layout; the stored "21" shows as "时间:21分钟".
		assertEquals("时间:21分钟", text((android.widget.TextView) row.findViewById(R.id.tv_route_fav_time)));

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the deletion finish and the list refresh, after which both the store and the
		// list are empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(com.qualelin.map.db.PrefKeys.storage.getRouteFavorites());
		assertEquals(0, list.getCount());
	}

	@Test
	public void screenLockIsLetGoWhileTheMapIsInTheBackground() {
		ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class).setup();
		MapViewActivity map = controller.get();
		menu(map, R.id.bn_more).performClick();
		// Opening the more panel leaves the screen lock held; pausing releases it and resuming
		// takes it again.
		assertTrue(map.getWakeLock().isHeld());
		controller.pause();
		assertFalse(map.getWakeLock().isHeld());
		controller.resume();
		assertTrue(map.getWakeLock().isHeld());
	}

	@Test
	public void closingTheMapStopsItsLocationUpdates() {
		android.location.LocationManager manager = (android.location.LocationManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		ActivityController<MapViewActivity> controller = Robolectric.buildActivity(MapViewActivity.class).setup();
		// Setup registers at least one listener with the platform location service, and pause,
		// stop and destroy must remove every one.
		assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void favouritesPanelKeepsATickWhenItsRowIsReusedForAnother() throws Exception {
		FavoriteActivityTest.saveRoute("雍和宫", "21", 1, "1700000000400");
		FavoriteActivityTest.saveRoute("天坛", "30", 1, "1700000000500");
		MapViewActivity map = open();
		menu(map, R.id.bn_favorite).performClick();
		((android.widget.ToggleButton) panel(map).findViewById(R.id.tbtn_favorite_edit)).setChecked(true);
		ListView list = (ListView) panel(map).findViewById(R.id.lv_favorite);
		// getView with a null view builds a fresh row, so each such call stands alone.
		View row = list.getAdapter().getView(0, null, list);
		((android.widget.ToggleButton) row.findViewById(R.id.tbtn_fav_front)).setChecked(true);
		// scrolling hands the ticked row's view to the other favourite
		list.getAdapter().getView(1, row, list);
		// A fresh view for row 0 must still be ticked with its delete button shown, so the tick
		// survives its old view being reused for another favourite.
		View first = list.getAdapter().getView(0, null, list);
		assertTrue(((android.widget.ToggleButton) first.findViewById(R.id.tbtn_fav_front)).isChecked());
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_fav_delete).getVisibility());
	}

	@Test
	public void morePanelOpensItsScreens() throws Exception {
		MapViewActivity map = open();
		menu(map, R.id.bn_more).performClick();
		View more = panel(map);
		int[] items = { R.id.tv_change_city, R.id.tv_favorite, R.id.tv_clear_result, R.id.tv_help, R.id.tv_about, R.id.tv_user_feedback };
		Class<?>[] screens = { ChangeCityActivity.class, FavoriteActivity.class, HistoryAndCacheActivity.class, HelpActivity.class,
				AboutActivity.class, UserFeedbackActivity.class };
		// The two arrays pair each item with the screen it must start; each start is consumed at
		// once, so the next check sees the next screen.
		for (int i = 0; i < items.length; i++) {
			more.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		}
		// keep-screen-on is stored and drops the screen lock
		((android.widget.CheckBox) more.findViewById(R.id.cb_screen_wakeup)).setChecked(false);
		// The read defaults to true, so false can only come from a stored value.
		assertFalse(map.getSharedPreferences("keep-screen-on", 0).getBoolean("checked", true));
		assertFalse(map.getWakeLock().isHeld());
	}
}
