/*
 * Tests the main MapViewActivity under Robolectric: its first view, locating, the side menu, long
 * press, split mode, the statuses handled by onNewIntent, the update download and the back key.
 * The static helpers here are shared with MapPanelsTest. fix feeds a GPS fix through the shadow
 * LocationManager, and waitFor pumps the main looper because server replies arrive from worker
 * threads. The stub servers start once for the class and settle after every test.
 */
package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RoutePoint;
import com.qualelin.map.entity.RouteSaveEntity;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.service.AppDownloadIntentService;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.ellaza.android.maps.GeoPoint;
import com.qualelin.map.db.AppState;
import com.qualelin.map.widget.MenuHorizontalScrollView;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServers;

/** The jobs of the main map screen, against the map-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	static MapViewActivity open() {
		// setup() runs create, start and resume, so the returned screen already shows its first
		// panel and has registered for location updates.
		return Robolectric.buildActivity(MapViewActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds (replies come from worker threads). */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// Each round idles the main looper before testing, so callbacks posted by worker threads
		// run first; 1200 rounds with 25 ms sleeps give up after about 30 seconds, with a failure
		// naming what was awaited.
		for (int i = 0; i < 1200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(25);
		}
		fail("timed out waiting for " + what);
	}

	/** A fix fed through the platform location service, as a GPS would give it. */
	static void fix(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		// Both time fields are set to now, and the extras carry the same city and address strings
		// that the tests later compare with text on screen.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		extras.putString("city", "北京市");
		extras.putString("address", "东长安街");
		location.setExtras(extras);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		// Idling after simulateLocation delivers the fix to listeners on the main looper before
		// the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View menu(MapViewActivity map, int id) {
		// The lookup is confined to ll_menu because ids such as bn_search and bn_favorite also
		// appear in panels and dialogs.
		return map.findViewById(R.id.ll_menu).findViewById(id);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void opensAtTheDefaultCentreAndZooms() {
		MapViewActivity map = open();
		GeoPoint centre = map.mapView.getMapCenter();
		// The default centre is 39.90714, 116.39127, held in millionths of a degree, at zoom level
		// 13.
		assertEquals(39907140, centre.getLatitudeE6());
		assertEquals(116391270, centre.getLongitudeE6());
		assertEquals(13, map.mapView.getZoomLevel());
		// the city panel is the first thing shown over the map
		assertTrue(map.findViewById(R.id.rl_container).findViewById(R.id.truevison_city).isShown());
		map.findViewById(R.id.bn_zoom_out).performClick();
		map.findViewById(R.id.bn_zoom_out).performClick();
		// Each click changes the zoom by one level: two zoom-outs take 13 to 11, and one zoom-in
		// brings it back to 12.
		assertEquals(11, map.mapView.getZoomLevel());
		map.findViewById(R.id.bn_zoom_in).performClick();
		assertEquals(12, map.mapView.getZoomLevel());
	}

	@Test
	public void locateMeShowsMyPlaceAndFollowsEachFix() throws Exception {
		MapViewActivity map = open();
		menu(map, R.id.bn_location).performClick();
		// Pressing the location button before any fix leaves AppState.currentLocation null.
		assertNull(AppState.currentLocation);
		fix(39.9093, 116.3975);
		waitFor("my place's name", () -> AppState.currentLocation != null && AppState.currentLocation.getName() != null
				&& AppState.currentLocation.getName().length() > 0);
		menu(map, R.id.bn_location).performClick();
		assertTrue(map.poiBubble.isShown());
		assertEquals("我的位置", text(map.bubbleName));
		assertEquals("东长安街", text(map.bubbleAddress));
		assertEquals("北京市", text(map.locationText));
		// The map centres on the fix itself: 39.9093 becomes 39909300 and 116.3975 becomes
		// 116397500.
		assertEquals(39909300, map.mapView.getMapCenter().getLatitudeE6());
		assertEquals(116397500, map.mapView.getMapCenter().getLongitudeE6());
		// a later fix moves my location
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		fix(39.9180, 116.3970);
		assertEquals(39.9180, AppState.currentLocation.getLatitude(), 1e-9);
		assertEquals(39918000, map.mapView.getMapCenter().getLatitudeE6());
		// the street-view spots recommended in my city
		map.findViewById(R.id.bn_recommend).performClick();
		android.content.Intent[] spots = new android.content.Intent[1];
		// The recommend button starts its screen only after a reply, so the start is awaited
		// rather than read at once.
		waitFor("the recommended spots", () -> (spots[0] = shadowOf(map).getNextStartedActivity()) != null);
		assertEquals(TrueVisionCityDetailActivity.class.getName(), spots[0].getComponent().getClassName());
		assertEquals("北京市", spots[0].getStringExtra("recommendHotCity"));
		// touching the screen stops following
		map.findViewById(R.id.rl_container).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		// After the touch at (10, 10) on the container and 600 ms of looper time, the follow
		// toggle must be off.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertFalse(map.followToggle.isChecked());
	}

	@Test
	public void sideMenuOpensEachPanel() {
		MapViewActivity map = open();
		map.findViewById(R.id.bn_main_menu).performClick();
		// menuOpen is a static flag on MenuHorizontalScrollView, read here as the menu's open
		// state.
		assertTrue(MenuHorizontalScrollView.menuOpen);
		int[] buttons = { R.id.bn_search, R.id.bn_route, R.id.bn_favorite, R.id.bn_more, R.id.bn_truevision_city };
		Class<?>[] panels = { SearchPanelView.class, RouteView.class, FavoriteView.class, MoreView.class, TrueVisionCityView.class };
		// Buttons and panel classes are paired by index; each click must put its own panel class
		// on top of the container.
		for (int i = 0; i < buttons.length; i++) {
			menu(map, buttons[i]).performClick();
			android.view.ViewGroup container = map.findViewById(R.id.rl_container);
			assertEquals(panels[i], container.getChildAt(container.getChildCount() - 1).getClass());
		}
	}

	/** Opens the map, feeds a fix and locates it, which closes the city panel over the map. */
	static MapViewActivity located() throws InterruptedException {
		MapViewActivity map = open();
		fix(39.9093, 116.3975);
		waitFor("my place's name", () -> AppState.currentLocation.getName() != null && AppState.currentLocation.getName().length() > 0);
		menu(map, R.id.bn_location).performClick();
		return map;
	}

	@Test
	public void longPressNamesThePlaceAndOpensItsDetail() throws Exception {
		MapViewActivity map = located();
		// A long press at the centre of the located map must name "天安门" in the first long-press
		// bubble; clicking that name starts PoiDetailActivity for a result, flagged fromLongPress.
		MapPanelsTest.longPress(map.mapView, map.mapView.getWidth() / 2f, map.mapView.getHeight() / 2f);
		waitFor("the place's bubble", () -> map.longPressBubble1.isShown());
		assertEquals("天安门", text(map.longPress1Name));
		map.longPress1Name.performClick();
		android.content.Intent detail = shadowOf(map).getNextStartedActivityForResult().intent;
		assertEquals(com.qualelin.map.wxapi.PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("天安门", ((PoiPoint) detail.getSerializableExtra("poiPoint")).getName());
		assertTrue(detail.getBooleanExtra("fromLongPress", false));
	}

	@Test
	public void drawerInSplitModeNamesTheNearestPlace() throws Exception {
		MapViewActivity map = located();
		PoiPoint gugong = new PoiPoint();
		gugong.setName("故宫博物院");
		gugong.setCity("北京市");
		gugong.setLongitude(116.397026);
		gugong.setLatitude(39.918058);
		map.onNewIntent(new android.content.Intent().putExtra("status", 102).putExtra("mapStatus", 103).putExtra("collectPoint", gugong));
		// The mapStatus extra 103 is kept in mapMode, and the sliding drawer becomes visible.
		assertEquals(103, map.mapMode);
		assertTrue(map.slidingDrawer.isShown());
		map.slidingDrawer.open();
		// The drawer's text view gets a tag once its place arrives, so a non-null tag signals that
		// the text can be read.
		waitFor("the drawer's place", () -> map.drawerContextText.getTag() != null);
		assertEquals("故宫博物院", text(map.drawerContextText));
		map.drawerContextText.performClick();
		android.content.Intent detail = shadowOf(map).getNextStartedActivityForResult().intent;
		assertEquals(com.qualelin.map.wxapi.PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the current map status, 103, under passMapStatus.
		assertEquals(103, detail.getIntExtra("passMapStatus", 0));
	}

	@Test
	public void theMapFollowsTheStreetView() throws Exception {
		MapViewActivity map = located();
		// split mode at 天安门: the street view opens the nearest station, and the map moves there
		map.onNewIntent(new android.content.Intent().putExtra("status", 102).putExtra("mapStatus", 103)
				.putExtra("collectPoint", stopPoi("天安门", 116.3975, 39.9093)));
		// The wait ends only on a latitude of exactly 39907000, while the longitude may be off by
		// 2000 millionths of a degree, 0.002°, either side of 116399000.
		waitFor("the station's place on the map", () -> map.mapView.getMapCenter().getLatitudeE6() == 39907000);
		assertEquals(116399000, map.mapView.getMapCenter().getLongitudeE6(), 2000);
	}

	static RoutePoint stop(String guide, double lon, double lat) {
		// A route step made here has only a guide text and a position.
		RoutePoint p = new RoutePoint();
		p.setGuide(guide);
		p.setLongitude(lon);
		p.setLatitude(lat);
		return p;
	}

	@Test
	public void searchResultWithAnUncachedPictureShowsBeforeAnyFix() {
		MapViewActivity map = open();
		// Clearing the shared current location shows the result with no fix at all, while the
		// entry's picture URL is one the test never caches.
		AppState.currentLocation = null;
		PoiPoint park = stopPoi("景山公园", 116.3967, 39.9285);
		park.setThumbnailUrl("http://127.0.0.1/pic/jingshan.png");
		SearchSaveEntity result = new SearchSaveEntity();
		result.setKeyword("公园");
		result.setCity("北京市");
		result.getPoiPointList().add(park);
		map.searchManager.setSearchResult(result);
		// Even so, the title text must switch to "搜索结果".
		map.onNewIntent(new android.content.Intent().putExtra("status", 100).putExtra("index", 0).putExtra("mapStatus", 101)
				.putExtra("keyWord", "公园").putExtra("listClass", PoiResultActivity3.class).putExtra("poiPoint", park));
		assertEquals("搜索结果", text(map.locationText));
	}

	@Test
	public void newIntentStatusesShowResultsRoutesAndPanels() throws Exception {
		MapViewActivity map = located();
		// 100: one entry of the search result, with a way back to the list
		SearchSaveEntity result = new SearchSaveEntity();
		result.setKeyword("公园");
		result.setCity("北京市");
		result.getPoiPointList().add(stopPoi("景山公园", 116.3967, 39.9285));
		result.getPoiPointList().add(stopPoi("北海公园", 116.3891, 39.9254));
		map.searchManager.setSearchResult(result);
		// Index 1 selects the second entry, so the bubble shows "北海公园" and a PoiOverlay becomes
		// the active overlay.
		map.onNewIntent(new android.content.Intent().putExtra("status", 100).putExtra("index", 1).putExtra("mapStatus", 101)
				.putExtra("keyWord", "公园").putExtra("listClass", PoiResultActivity3.class).putExtra("poiPoint", result.getPoiPointList().get(1)));
		assertEquals("搜索结果", text(map.locationText));
		assertTrue(map.activeOverlay instanceof com.qualelin.map.overlay.PoiOverlay);
		assertEquals("北海公园", text(map.bubbleName));
		map.findViewById(R.id.bn_list).performClick();
		android.content.Intent list = shadowOf(map).getNextStartedActivity();
		assertEquals(PoiResultActivity3.class.getName(), list.getComponent().getClassName());
		assertEquals("公园", list.getStringExtra("keyWord"));
		// 106: a saved route with its step bar; each step centres between it and the one before
		RouteSaveEntity saved = new RouteSaveEntity();
		saved.setRoutePointList(new java.util.ArrayList<RoutePoint>(java.util.Arrays.asList(stop("从天安门出发", 116.3975, 39.9093),
				stop("左转进入南池子大街", 116.4000, 39.9090), stop("到达故宫", 116.4000, 39.9180))));
		java.util.ArrayList<com.qualelin.map.entity.MyGeoPoint> line = new java.util.ArrayList<com.qualelin.map.entity.MyGeoPoint>();
		// The vehicle line reuses the steps' positions, scaled to millionths of a degree and
		// truncated by the int cast.
		for (RoutePoint p : saved.getRoutePointList()) line.add(new com.qualelin.map.entity.MyGeoPoint((int) (p.getLatitude() * 1E6), (int) (p.getLongitude() * 1E6)));
		saved.setVehicleLinePointLists(new java.util.ArrayList<java.util.ArrayList<com.qualelin.map.entity.MyGeoPoint>>(java.util.Arrays.asList(line)));
		saved.setWalkLinePointLists(new java.util.ArrayList<java.util.ArrayList<com.qualelin.map.entity.MyGeoPoint>>());
		map.onNewIntent(new android.content.Intent().putExtra("status", 106).putExtra("collectRoute", saved).putExtra("navigation", 201));
		assertTrue(map.routeIndicateLayout.isShown());
		assertTrue(map.activeOverlay instanceof com.qualelin.map.overlay.RouteOverlay);
		// The route overlay must be in the map's overlay list exactly once.
		assertEquals(1, map.mapView.getOverlays().stream().filter(o -> o == map.activeOverlay).count());
		assertEquals(View.VISIBLE, map.drivingMarker.getVisibility());
		assertEquals("从天安门出发", text(map.guideText));
		map.nextButton.performClick();
		assertEquals("左转进入南池子大街", text(map.guideText));
		map.nextButton.performClick();
		assertEquals("到达故宫", text(map.guideText));
		// At the last step the next button is GONE, and prev goes back one step.
		assertEquals(View.GONE, map.nextButton.getVisibility());
		map.prevButton.performClick();
		assertEquals("左转进入南池子大街", text(map.guideText));
		// 101: the route the route service holds, at one step
		map.routeService.setCurrentRoute(toRoute(saved));
		map.onNewIntent(new android.content.Intent().putExtra("status", 101).putExtra("index", 2).putExtra("mapStatus", 101));
		// At index 2 the centre is the midpoint of step 2 and step 1: (39.9180 + 39.9090) / 2 =
		// 39.9135, so 39913500.
		assertEquals(39913500, map.mapView.getMapCenter().getLatitudeE6());
		// 105: a longitude and latitude
		map.onNewIntent(new android.content.Intent().putExtra("status", 105).putExtra("longitude", 116.41).putExtra("latitude", 39.91));
		// 39.91 becomes 39910000, and the zoom is set to 11.
		assertEquals(39910000, map.mapView.getMapCenter().getLatitudeE6());
		assertEquals(11, map.mapView.getZoomLevel());
		// 107, 108, 110 and 112 reopen the panels; 111 closes them
		map.onNewIntent(new android.content.Intent().putExtra("status", 107).putExtra("keyWord", "天坛"));
		assertEquals("天坛", ((SearchPanelView) MapPanelsTest.panel(map)).keywordInput.getText().toString());
		map.onNewIntent(new android.content.Intent().putExtra("status", 108));
		assertTrue(MapPanelsTest.panel(map) instanceof RouteView);
		map.onNewIntent(new android.content.Intent().putExtra("status", 110));
		assertTrue(MapPanelsTest.panel(map) instanceof TrueVisionCityView);
		map.onNewIntent(new android.content.Intent().putExtra("status", 112));
		assertTrue(MapPanelsTest.panel(map) instanceof MoreView);
		map.onNewIntent(new android.content.Intent().putExtra("status", 111).putExtra("mapStatus", 101));
		// Status 111 leaves no ViewBase panel on top of the container.
		assertFalse(MapPanelsTest.panel(map) instanceof ViewBase);
	}

	static PoiPoint stopPoi(String name, double lon, double lat) {
		// Every point made here gets the same address and the city "北京市", so only the name and
		// position vary.
		PoiPoint p = new PoiPoint();
		p.setName(name);
		p.setAddress("西城区");
		p.setCity("北京市");
		p.setLongitude(lon);
		p.setLatitude(lat);
		return p;
	}

	static com.qualelin.map.entity.RouteEntity toRoute(RouteSaveEntity saved) {
		// Copies the steps and rebuilds the vehicle line from their positions as GeoPointCross,
		// the point type RouteEntity's lines take; the walk lines stay empty.
		com.qualelin.map.entity.RouteEntity route = new com.qualelin.map.entity.RouteEntity();
		route.setRoutePointList(saved.getRoutePointList());
		java.util.ArrayList<com.qualelin.map.entity.GeoPointCross> line = new java.util.ArrayList<com.qualelin.map.entity.GeoPointCross>();
		for (RoutePoint p : saved.getRoutePointList()) line.add(new com.qualelin.map.entity.GeoPointCross((int) (p.getLatitude() * 1E6), (int) (p.getLongitude() * 1E6)));
		route.setVehicleLinePointLists(new java.util.ArrayList<java.util.ArrayList<com.qualelin.map.entity.GeoPointCross>>(java.util.Arrays.asList(line)));
		route.setWalkLinePointLists(new java.util.ArrayList<java.util.ArrayList<com.qualelin.map.entity.GeoPointCross>>());
		return route;
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// External storage is marked mounted so that the download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MapViewActivity map = open();
		// The update offer appears only after a reply, so its dialog is awaited.
		waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("升级提示: 2.1.0", shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.content.Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AppDownloadIntentService.class.getName(), download.getComponent().getClassName());
		IntentServiceController<AppDownloadIntentService> service = Robolectric.buildIntentService(AppDownloadIntentService.class, download).create();
		// handleIntent runs the service's work on the test thread, so the file is complete when it
		// returns.
		service.handleIntent();
		java.io.File apk = new java.io.File(Environment.getExternalStorageDirectory(), "leadorapkfile/TrueMap-2.1.0.apk");
		assertTrue(apk.length() > 0);
		// When finished, the service starts an activity whose type is the Android package-archive
		// MIME type, the type used to install a downloaded package.
		assertEquals("application/vnd.android.package-archive", shadowOf(service.get()).getNextStartedActivity().getType());
	}

	@Test
	public void backClosesTheMenuThenThePanelThenAsksToExit() {
		MapViewActivity map = open();
		View mainMenu = map.findViewById(R.id.bn_main_menu);
		mainMenu.performClick();
		menu(map, R.id.bn_search).performClick();
		// The menu is opened again after the search panel was chosen, so the back key has both a
		// menu and a panel to close.
		mainMenu.performClick();
		assertTrue(MenuHorizontalScrollView.menuOpen);
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(MenuHorizontalScrollView.menuOpen);
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Closing the panel puts the city panel, TrueVisionCityView, back on top instead of
		// leaving the container empty.
		assertTrue(MapPanelsTest.panel(map) instanceof TrueVisionCityView);
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		// Cancelling the exit question dismisses it and leaves the activity running.
		exit.findViewById(R.id.btn_cancel).performClick();
		assertFalse(exit.isShowing());
		assertFalse(map.isFinishing());
	}
}
