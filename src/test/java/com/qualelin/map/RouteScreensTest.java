/*
 * Tests RouteFromPoiDetailActivity as the POI detail opens it, with one end set as a POI and
 * status 108. The other end comes from typed text resolved through suggestion and pick lists, from
 * AppState.currentLocation, from PickMapViewActivity, or from a favourite inserted through the
 * content provider, and each result is returned to the route screen with receiveResult. Each test
 * ends by checking the coordinates or POIs in the Intent that starts the driving detail, or the
 * toast when no route can be made. The two place constants and the await and started helpers are
 * shared with RouteDetailScreensTest.
 */
package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/** A route from a POI: its ends typed, from my location, picked on the map or from favourites. */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest {
	/**
	 * Shared with RouteDetailScreensTest; poi sets no type, so both keep PoiPoint's default.
	 */
	static final PoiPoint YONGHEGONG = poi("雍和宫", 116.4172, 39.9491);
	static final PoiPoint TIANANMEN = poi("天安门", 116.397428, 39.90923);

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	static PoiPoint poi(String name, double lon, double lat) {
		PoiPoint p = new PoiPoint();
		p.setName(name);
		p.setCity("北京市");
		p.setLongitude(lon);
		p.setLatitude(lat);
		return p;
	}

	/**
	 * Each round idles the main looper so callbacks posted by background replies run, then sleeps
	 * 20 ms; after 500 rounds, about 10 seconds, the condition is checked once more and the test
	 * fails with "no reply".
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no reply", done.getAsBoolean());
	}

	/** Waits for the screen to start the given activity and returns the Intent it used. */
	static Intent started(Activity activity, Class<?> next) throws InterruptedException {
		// A one-element array lets the lambda keep the Intent it found; the || short-circuit stops
		// further calls to getNextStartedActivity once one has been taken.
		Intent[] intent = new Intent[1];
		await(() -> intent[0] != null || (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(next.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	/** The route screen as the POI detail opens it with the POI as one end (status 108). */
	static ActivityController<RouteFromPoiDetailActivity> route(String end, PoiPoint poi) {
		// Status 108 is the value the POI detail sends with its set-start and set-destination
		// buttons.
		Intent intent = new Intent().putExtra(end, poi).putExtra("status", 108);
		return Robolectric.buildActivity(RouteFromPoiDetailActivity.class, intent).setup();
	}

	static ActivityController<RouteFromPoiDetailActivity> routeTo(PoiPoint dest) {
		return route("destPoiPoint", dest);
	}

	private static void chooseInPopup(RouteFromPoiDetailActivity route, int side, int choice) {
		route.findViewById(side).performClick();
		// The popup is looked up as the latest one recorded for the application and must be
		// showing before the choice inside it is clicked.
		PopupWindow popup = shadowOf(route.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(choice).performClick();
	}

	@Test
	public void typedEndsAreSuggestedThenPickedFromTheListsAndDriven() throws Exception {
		RouteFromPoiDetailActivity route = routeTo(YONGHEGONG).get();
		assertEquals("雍和宫", route.endEdit.getText().toString());
		// The start field takes focus first so that text typed into it produces start suggestions.
		route.startEdit.requestFocus();
		route.startEdit.setText("王府井");
		await(() -> route.startAssociateList.isShown() && route.startSuggestions.size() > 1);
		assertTrue(route.startSuggestions.get(0).getName().contains("王府井"));
		// Setting "公" and then appending "园" types the end in two edits, leaving "公园".
		route.endEdit.setText("公");
		route.endEdit.append("园");

		// Neither typed end is a resolved place, so searching asks for the start first, with one
		// row per start suggestion; picking row 1 then shows three end rows, and row 2 is "天坛公园".
		route.searchButton.performClick();
		await(() -> "请选择起点".equals(route.hintView.getText().toString()));
		ListView picks = route.startEndList;
		assertTrue(picks.isShown());
		assertEquals(route.startSuggestions.size(), picks.getAdapter().getCount());
		PoiPoint start = route.startEndPois.get(1);
		picks.performItemClick(null, 1, 1);
		assertEquals("请选择终点", route.hintView.getText().toString());
		assertEquals(3, picks.getAdapter().getCount());
		PoiPoint end = route.startEndPois.get(2);
		picks.performItemClick(null, 2, 2);

		Intent detail = started(route, SelfDrivingRouteDetailActivity.class);
		assertEquals(start.getName(), ((PoiPoint) detail.getSerializableExtra("startPoiPoint")).getName());
		assertEquals("天坛公园", end.getName());
		assertEquals("116.4108,39.8822", detail.getStringExtra("endLonLat"));
	}

	@Test
	public void myLocationIsTheStartOfADrive() throws Exception {
		// currentLocation is static and must be set before the popup choice reads it; 116.4110
		// appears as "116.411" in the lon,lat extra.
		AppState.currentLocation = poi("我的位置", 116.4110, 39.9072);
		RouteFromPoiDetailActivity route = routeTo(YONGHEGONG).get();
		chooseInPopup(route, R.id.ib_start_set, R.id.bn_my_location);
		assertEquals("我的位置", route.startEdit.getText().toString());
		route.searchButton.performClick();
		Intent detail = started(route, SelfDrivingRouteDetailActivity.class);
		assertEquals("116.411,39.9072", detail.getStringExtra("startLonLat"));
	}

	@Test
	public void destinationPickedOnTheMapComesBack() throws Exception {
		ActivityController<RouteFromPoiDetailActivity> controller = route("startPoiPoint", TIANANMEN);
		RouteFromPoiDetailActivity route = controller.get();
		chooseInPopup(route, R.id.ib_end_set, R.id.bn_pick);
		Intent pickIntent = started(route, PickMapViewActivity.class);
		// The pick screen is sent status 104 and a longitude within 0.1 of TIANANMEN's 116.397428.
		assertEquals(104, pickIntent.getIntExtra("status", 0));
		assertEquals(116.4, pickIntent.getDoubleExtra("longitude", 0), 0.1);
		controller.pause();

		ActivityController<PickMapViewActivity> pickController = Robolectric.buildActivity(PickMapViewActivity.class, pickIntent).setup();
		PickMapViewActivity pick = pickController.get();
		View map = pick.findViewById(R.id.mapView_pick);
		// Only an ACTION_DOWN at the map's centre is dispatched, then one second of looper time
		// passes before waiting for pick.poi.
		int x = map.getWidth() / 2, y = map.getHeight() / 2;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> pick.poi != null);
		pick.pickButton.performClick();
		assertTrue(pick.isFinishing());

		controller.resume();
		// The pick screen's result is delivered to the resumed route screen, matched to the Intent
		// that started the pick.
		shadowOf(route).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals(pick.poi.getName(), route.endEdit.getText().toString());
		route.searchButton.performClick();
		Intent detail = started(route, SelfDrivingRouteDetailActivity.class);
		assertEquals(pick.poi.getName(), ((PoiPoint) detail.getSerializableExtra("destPoiPoint")).getName());
		assertEquals("天安门", ((PoiPoint) detail.getSerializableExtra("startPoiPoint")).getName());
	}

	@Test
	public void destinationFromFavouritesComesBack() throws Exception {
		// Inserts a favourite row through the app's content provider so FavoriteActivity lists it
		// at row 0.
		ContentValues gugong = new ContentValues();
		gugong.put("name", "故宫博物院");
		gugong.put("city", "北京市");
		gugong.put("lon", 116.397026);
		gugong.put("lat", 39.918058);
		gugong.put("type", 0);
		gugong.put("poitimestamp", "1");
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/poifavorite"), gugong);

		RouteFromPoiDetailActivity route = route("startPoiPoint", YONGHEGONG).get();
		chooseInPopup(route, R.id.ib_end_set, R.id.bn_favorite);
		Intent favIntent = started(route, FavoriteActivity.class);
		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, favIntent).setup().get();
		((ListView) favorites.findViewById(R.id.lv_favorite)).performItemClick(null, 0, 0);
		shadowOf(route).receiveResult(favIntent, Activity.RESULT_OK, shadowOf(favorites).getResultIntent());
		// The chosen favourite fills both the end name and the destination city button.
		assertEquals("故宫博物院", route.endEdit.getText().toString());
		assertEquals("北京市", route.destCityButton.getText().toString());

		route.searchButton.performClick();
		Intent detail = started(route, SelfDrivingRouteDetailActivity.class);
		assertEquals("116.397026,39.918058", detail.getStringExtra("endLonLat"));
	}

	@Test
	public void sameOrUnroutablePlacesGiveTheirMessages() throws Exception {
		RouteFromPoiDetailActivity route = routeTo(TIANANMEN).get();
		// Typing the destination's own name as the start is rejected with a toast and no search.
		route.startEdit.setText("天安门");
		route.searchButton.performClick();
		assertEquals("起点，终点不能相同", ShadowToast.getTextOfLatestToast());

		// My location set to TIANANMEN's exact coordinates passes the name check, yet no route
		// comes back: the toast appears and no screen is started.
		AppState.currentLocation = poi("我的位置", 116.397428, 39.90923);
		chooseInPopup(route, R.id.ib_start_set, R.id.bn_my_location);
		route.searchButton.performClick();
		await(() -> "很抱歉，查不到合适路线".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(route).getNextStartedActivity());
	}
}
