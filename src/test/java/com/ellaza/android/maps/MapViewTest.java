/*
 * Starts the map screen against a local HTTP tile server and checks, through the MapView, its
 * projection between geo points and pixels, scrolling and zoom limits, views pinned to a geo
 * point, an item overlay's drawing and taps, location fixes reaching MyLocationOverlay, and tile
 * fetch, disk cache and missing-tile handling. Each test gets a fresh server, its own
 * MapConfig.imgHost and an activity centred on CENTRE at level 13; the teardown destroys the
 * activity before restoring the host and stopping the server. Drawing is observed through
 * RecordingCanvas, which records bitmaps and circles with their positions, and idle() drains the
 * main looper so posted work runs before each check.
 */
package com.ellaza.android.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.android.image.PoiImageCache;
import com.ellaza.android.maps.util.MapConfig;
import com.qualelin.map.R;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.overlay.PoiOverlay;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
	/**
	 * Latitude and longitude in millionths of a degree (E6), as getLatitudeE6 reads them back:
	 * 39.90714, 116.39127; the first POI in the overlay test sits on the same spot.
	 */
	private static final GeoPoint CENTRE = new GeoPoint(39907140, 116391270);
	/**
	 * The server's handler thread appends while the test thread reads, so a copy-on-write list
	 * keeps the reads consistent.
	 */
	private final List<String> tileRequests = new CopyOnWriteArrayList<String>();
	/**
	 * Holds one encoded PNG, served as every tile body; its size is also the length the disk copy
	 * must reach.
	 */
	private final ByteArrayOutputStream png = new ByteArrayOutputStream();
	private HttpServer tileServer;
	/**
	 * The host in place before the test, put back in the teardown so later tests see it unchanged.
	 */
	private String imgHost;
	private ActivityController<MapActivity> controller;
	private MapActivity activity;
	private MapView map;

	/** A tile server on a loopback port that answers every path with one 256 px PNG, but has no level 5. */
	@Before
	public void showMap() throws Exception {
		ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free loopback port, read back for imgHost below; backlog 0
		// leaves the queue length to the system.
		tileServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		tileServer.createContext("/", exchange -> {
			tileRequests.add(exchange.getRequestURI().getPath());
			// Any path holding level 5 answers 404 with length -1, meaning no body, so the
			// missing-tile case can be reached by zooming to 5.
			if (exchange.getRequestURI().getPath().contains("/cn/5/")) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				png.writeTo(out);
			}
		});
		tileServer.start();
		imgHost = MapConfig.imgHost;
		MapConfig.imgHost = "http://127.0.0.1:" + tileServer.getAddress().getPort();

		controller = Robolectric.buildActivity(MapActivity.class).create();
		activity = controller.get();
		activity.setContentView(R.layout.pick_map);
		map = activity.findViewById(R.id.mapView_pick);
		map.getController().setCenter(CENTRE);
		// Centre and zoom are set before start and resume, so the first layout and tile requests
		// already use them.
		map.getController().setZoom(13);
		controller.start().resume().visible();
		idle();
	}

	@After
	public void stopServer() {
		// destroying the activity stops its loads, so that none reaches the next test's server
		controller.pause().stop().destroy();
		MapConfig.imgHost = imgHost;
		tileServer.stop(0);
	}

	@Test
	public void projectionTurnsPointsIntoPixelsAndBackAtTwoLevels() {
		GeoPoint northEast = new GeoPoint(40907140, 117391270);
		for (int level : new int[] { 13, 5 }) {
			map.getController().setZoom(level);
			Point centre = map.getProjection().toPixels(CENTRE, null);
			assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2), centre);
			Point point = map.getProjection().toPixels(northEast, null);
			double dx = point.x - centre.x;
			// Screen y grows downward, so a point to the north has the smaller y and the
			// difference is taken the other way round.
			double dy = centre.y - point.y;
			// a degree of longitude is 1e5 units, and a level's tile is getScale(level) units and 256 px wide
			assertEquals(1E5 * 256 / MapConfig.getScale(level), dx, 1);
			// Mercator: north of 40 degrees a degree of latitude is about 1/cos(40.4) degrees of longitude
			assertEquals(1 / Math.cos(Math.toRadians(40.407)), dy / dx, 0.005);
			GeoPoint back = map.getProjection().fromPixels(point.x, point.y);
			// One pixel in microdegrees: a tile is getScale units over 256 px and a unit is 10 E6;
			// at level 13, 250 × 10 / 256 = 9, so the round trip may be off by 9.
			int pixelE6 = MapConfig.getScale(level) * 10 / 256;
			assertEquals(northEast.getLatitudeE6(), back.getLatitudeE6(), pixelE6);
			assertEquals(northEast.getLongitudeE6(), back.getLongitudeE6(), pixelE6);
		}
	}

	@Test
	public void controllerAndFingerMoveTheMapAndThePinnedViews() {
		int width = map.getWidth();
		int height = map.getHeight();
		View pin = new View(activity);
		// A 31 × 33 view anchored at CENTRE with bottom-centre gravity: its left is 31 / 2 = 15 px
		// left of the point, its bottom on the point, and y = -35 lifts it 35 px higher, so top =
		// centre − 35 − 33.
		MapView.LayoutParams params = new MapView.LayoutParams(31, 33, CENTRE, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.y = -35;
		map.addView(pin, params);
		idle();
		assertEquals(width / 2 - 15, pin.getLeft());
		assertEquals(height / 2 - 35 - 33, pin.getTop());

		// Scrolling the content right by 100 px moves CENTRE 100 px to the left on screen, and the
		// pinned view moves with it.
		map.getController().scrollBy(100, 0);
		idle();
		assertEquals(width / 2 - 100, map.getProjection().toPixels(CENTRE, null).x);
		assertEquals(width / 2 - 100 - 15, pin.getLeft());

		// the map follows the finger: 100 px left and 50 px up
		long down = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 100, 150, 0));
		idle();
		assertEquals(new Point(width / 2 - 200, height / 2 - 50), map.getProjection().toPixels(CENTRE, null));
		assertEquals(new Point(width / 2 - 200 - 15, height / 2 - 50 - 35 - 33), new Point(pin.getLeft(), pin.getTop()));

		map.getController().setCenter(CENTRE);
		assertEquals(CENTRE.getLatitudeE6(), map.getMapCenter().getLatitudeE6(), 1);
		assertEquals(CENTRE.getLongitudeE6(), map.getMapCenter().getLongitudeE6(), 1);
		// Level 13 is the top level here, so zoomIn reports false and the level stays.
		assertFalse(map.getController().zoomIn());
		assertEquals(13, map.getZoomLevel());
		// Span in microdegrees: width px × 250 units per 256 px × 10 E6 per unit; at level 12 a
		// tile covers 500 units, doubling it.
		assertEquals(width * 250 * 10 / 256, map.getLongitudeSpan(), 10);
		assertTrue(map.getController().zoomOut());
		assertEquals(12, map.getZoomLevel());
		assertEquals(width * 500 * 10 / 256, map.getLongitudeSpan(), 20);
		// Level 0 is the bottom, so zoomOut fails there, yet the latitude span stays positive.
		map.getController().setZoom(0);
		assertFalse(map.getController().zoomOut());
		assertEquals(0, map.getZoomLevel());
		assertTrue(map.getLatitudeSpan() > 0);
	}

	@Test
	public void itemOverlayDrawsItsItemsAndTakesATapOnOne() {
		// A 20 × 30 marker; the selected drawable is a different size so the two are told apart.
		Bitmap marker = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
		PoiOverlay overlay = new PoiOverlay(new BitmapDrawable(activity.getResources(), marker), activity);
		overlay.setSelectedDrawable(new BitmapDrawable(activity.getResources(),
				Bitmap.createBitmap(24, 36, Bitmap.Config.ARGB_8888)));
		List<Integer> tapped = new ArrayList<Integer>();
		overlay.setListener(tapped::add);
		overlay.setPoints(Arrays.asList(poi(39.90714, 116.39127), poi(39.90914, 116.39427)));
		map.getOverlays().add(overlay);

		RecordingCanvas canvas = new RecordingCanvas();
		map.draw(canvas);
		Point second = map.getProjection().toPixels(new GeoPoint(39909140, 116394270), null);
		// The marker is drawn with its bottom centre on the point: left = x − 20 / 2, top = y −
		// 30, matched by bitmap identity.
		assertTrue(canvas.drew(marker, second.x - 10, second.y - 30));

		// The first tap falls inside the second marker's box (3 px right, 10 px above its foot);
		// the second lands 100 px away on nothing, so only index 1 is recorded.
		tap(second.x + 3, second.y - 10);
		tap(second.x + 100, second.y + 100);
		assertEquals(Arrays.asList(1), tapped);
	}

	@Test
	public void locationFixReachesTheListenersAndTheMyLocationOverlay() throws Exception {
		com.ellaza.android.c.LocationClient client = new com.ellaza.android.c.LocationClient(activity);
		MyLocationOverlay myLocation = new MyLocationOverlay(activity, map);
		List<Location> fixes = new ArrayList<Location>();
		// A one-element array, because the lambda cannot assign a local variable.
		int[] firstFix = { 0 };
		myLocation.runOnFirstFix(() -> firstFix[0]++);
		myLocation.enableMyLocation();
		map.getOverlays().add(myLocation);
		client.addListener(myLocation);
		client.addListener((LocationListener) fixes::add);
		client.start();

		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		// A current elapsed-realtime stamp on the fix; the second fix below is the same object
		// moved 6 s later and 0.001° north.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(fix);
		fix.setLatitude(39.916);
		fix.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 6_000_000_000L);
		shadowOf(manager).simulateLocation(fix);
		// the address lookups run off the main thread
		for (int i = 0; i < 400 && fixes.size() < 2; i++) {
			Thread.sleep(10);
			idle();
		}

		assertEquals(2, fixes.size());
		// Two fixes arrived but the first-fix callback ran once.
		assertEquals(1, firstFix[0]);
		assertNotNull(fixes.get(0).getExtras().getString("address"));
		assertNotNull(fixes.get(0).getExtras().getString("city"));
		assertEquals(39.916, myLocation.getMyLocation().getLatitude(), 1E-9);

		// Moving to the latest fix centres the map on it, so the location circle is drawn at the
		// view's middle.
		myLocation.moveToLocation();
		assertEquals(39916000, map.getMapCenter().getLatitudeE6(), 2);
		assertEquals(116404000, map.getMapCenter().getLongitudeE6(), 2);
		RecordingCanvas canvas = new RecordingCanvas();
		map.draw(canvas);
		assertTrue(canvas.circles.contains(new Point(map.getWidth() / 2, map.getHeight() / 2)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tileIsFetchedOverHttpDrawnAndKeptOnDiskWhileAMissingOneStaysBlank() throws Exception {
		Bitmap tile = awaitDrawing(canvas -> canvas.bitmapOver(map.getWidth() / 2, map.getHeight() / 2) != null)
				.bitmapOver(map.getWidth() / 2, map.getHeight() / 2);
		assertEquals(256, tile.getWidth());
		// the tile under the centre at level 13: column 11639127 / 250 units, row 0.8 × 1e5 × Mercator(39.90714°) / 200 units
		String centre = "/maplite/mapbank/emg/cn/13/46556_17436.png";
		assertTrue(tileRequests.toString(), tileRequests.contains(centre));
		// and written to disk under the MD5 of its key
		File file = PoiImageCache.fileFor(new File(activity.getCacheDir(), "tiles"), centre);
		// The disk write may finish after the draw, so this polls up to 100 × 25 ms until the file
		// holds the whole PNG.
		for (int i = 0; i < 100 && file.length() < png.size(); i++)
			Thread.sleep(25);
		assertEquals(png.size(), file.length());

		// pausing empties the memory cache, so the first draw after it reads the tile from disk
		controller.pause().resume();
		RecordingCanvas canvas = new RecordingCanvas();
		map.draw(canvas);
		assertEquals(256, canvas.bitmapOver(map.getWidth() / 2, map.getHeight() / 2).getWidth());

		// a 404 caches and draws a copy of the 1 px transparent tile
		map.getController().setZoom(5);
		awaitDrawing(drawn -> drawn.bitmaps.stream().anyMatch(bitmap -> bitmap.getWidth() == 1));
	}

	/**
	 * Draws into a fresh canvas each round, so only the latest frame is tested; gives up after 200
	 * × 25 ms = 5 s, idling between rounds so loads that finished can post their results.
	 */
	private RecordingCanvas awaitDrawing(Predicate<RecordingCanvas> done) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			RecordingCanvas canvas = new RecordingCanvas();
			map.draw(canvas);
			if (done.test(canvas))
				return canvas;
			Thread.sleep(25);
			idle();
		}
		throw new AssertionError("not drawn");
	}

	private static PoiPoint poi(double latitude, double longitude) {
		PoiPoint point = new PoiPoint();
		point.setLatitude(latitude);
		point.setLongitude(longitude);
		return point;
	}

	private void tap(int x, int y) {
		long down = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void idle() {
		// Runs every task queued on the main looper, which Robolectric does not run on its own.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Keeps the bitmaps and circles drawn, with where they went. */
	private static class RecordingCanvas extends Canvas {
		final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		final List<Point> corners = new ArrayList<Point>();
		final List<Point> circles = new ArrayList<Point>();

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			bitmaps.add(bitmap);
			corners.add(new Point((int) left, (int) top));
		}

		@Override
		public void drawCircle(float cx, float cy, float radius, Paint paint) {
			circles.add(new Point((int) cx, (int) cy));
		}

		/**
		 * True only for the same bitmap object at exactly that integer corner.
		 */
		boolean drew(Bitmap bitmap, int left, int top) {
			for (int i = 0; i < bitmaps.size(); i++)
				if (bitmaps.get(i) == bitmap && corners.get(i).equals(left, top))
					return true;
			return false;
		}

		/**
		 * Returns the first recorded bitmap whose box holds the point, edges half-open, or null
		 * when none does.
		 */
		Bitmap bitmapOver(int x, int y) {
			for (int i = 0; i < bitmaps.size(); i++) {
				Point corner = corners.get(i);
				if (corner.x <= x && x < corner.x + bitmaps.get(i).getWidth()
						&& corner.y <= y && y < corner.y + bitmaps.get(i).getHeight())
					return bitmaps.get(i);
			}
			return null;
		}
	}
}
