/*
 * Drives StreetView and TrueVision against stub servers started before each test. setUp builds a
 * StreetView in a plain activity and subscribes record to the view's tile loader, so every
 * FrameData fetched lands in frames. Tests then wait with until, which idles the main looper while
 * worker threads deliver. received counts fetched frames whose URL contains a fragment, so a test
 * can wait for a set of tiles by part of its name. The station ids, coordinates, types and tile
 * counts asserted are what the servers are expected to return.
 */
package com.qualelin.truevision;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qualelin.R;
import com.qualelin.TV.TrueVision.TrueVision;
import com.qualelin.TV.error.ApiException;
import com.qualelin.geometry.MapPoint;
import com.qualelin.panorama.frame.LDPanorama;
import com.qualelin.panorama.frame.PLSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;
import unnamed.FrameData;
import unnamed.JunctionItem;
import unnamed.PanoramaRenderer;
import unnamed.StationInfo;
import unnamed.TileFrame;
import unnamed.TileLoader;
import unnamed.TileRequestRegistry;

@RunWith(RobolectricTestRunner.class)
public class StreetViewTest {
	private Activity activity;
	private StreetView view;
	/**
	 * record fills this list from loader threads while the test thread reads it through received.
	 * Both therefore lock the list.
	 */
	private final List<FrameData> frames = new ArrayList<FrameData>();

	@Before
	public void setUp() throws Exception {
		StubServers.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// as the map layout's inflater builds it (the map layout does not inflate yet)
		view = new StreetView(activity, null);
		activity.setContentView(view);
		// The view's loader gets record as an observer, so each tile it fetches is counted.
		StreetView.getLoader(view).addObserver(this::record);
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void loadsAStationByIdAndTheNearestOneToAPoint() throws Exception {
		view.moveToPano("BJ0103-0-20130615");
		// station() is null until the first reply, so it is null-checked here. Later waits skip
		// the check because a station is already set.
		until(() -> station() != null && "BJ0103-0-20130615".equals(station().getStationId()));
		// A tolerance of 1e-9 means the coordinates must match exactly, not just approximately.
		assertEquals(39.907, view.getCurrentLocation().getLatitude(), 1e-9);
		assertEquals(116.386, view.getCurrentLocation().getLongitude(), 1e-9);
		assertEquals(3, view.getCurrentLocation().getLevel());
		assertEquals(90.0, view.getHeading(), 0);

		// Moving to a point picks the nearest station, expected to be BJ0104.
		view.moveTo(39.9071, 116.3891);
		until(() -> "BJ0104-0-20130615".equals(station().getStationId()));
		// Asks for the location within 0.001 degrees of the point, expected at longitude 116.392
		// and level 4.
		MapPoint point = view.getLocationAt(39.9069, 116.3921, 0.001);
		assertEquals(116.392, point.getLongitude(), 1e-9);
		assertEquals(4, point.getLevel());

		// no station within range: the "no street view" path
		view.moveTo(39.95, 116.30);
		// This waits for any toast at all. The next line then checks which one it was.
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("此处没街景", ShadowToast.getTextOfLatestToast());
		// With no station, the location's level drops to 0, the progress bar is hidden and
		// getLocationAt returns null.
		assertEquals(0, view.getCurrentLocation().getLevel());
		assertEquals(View.GONE, StreetView.getProgressBar(view).getVisibility());
		assertNull(view.getLocationAt(39.95, 116.30, 0.001));
	}

	@Test
	public void stepsToTheNextStationAndShowsTheJunctionAtTheEndOfTheStreet() throws Exception {
		view.moveToPano("BJ0105-0-20130615");
		until(() -> station() != null && "BJ0105-0-20130615".equals(station().getStationId()));
		// The right button steps to the next station, BJ0106.
		view.findViewById(R.id.sv_right_btn).performClick();
		until(() -> "BJ0106-0-20130615".equals(station().getStationId()));
		// the last station of the street: the way back, and the crossing street straight ahead
		PLSurfaceView surface = StreetView.getSurfaceView(view);
		// The junction's label arrives after the station itself, so it is awaited before the exact
		// order is asserted: back station first, then the crossing.
		until(() -> PLSurfaceView.getLabels(surface).contains("BJ0201-0-20130615"));
		assertEquals(Arrays.asList("BJ0105-0-20130615", "BJ0201-0-20130615"), PLSurfaceView.getLabels(surface));
		// The cast is needed because getJunctions returns a list without a JunctionItem type.
		JunctionItem junction = (JunctionItem) station().getJunctions().get(0);
		assertEquals("东长安街", junction.getLinkId());
		// stepping back keeps looking the same way
		view.findViewById(R.id.sv_left_btn).performClick();
		until(() -> "BJ0105-0-20130615".equals(station().getStationId()));
		// Stepping back must not reset the orientation.
		assertFalse(station().isOrientationReset());
	}

	@Test
	public void photoSetFillsTheGalleryWithItsThreePictures() throws Exception {
		view.moveToPano("BJ0101-0-20130615");
		// Waits until the gallery holds three frames and each has its front bitmap.
		until(() -> {
			List<?> pictures = DMIGallery.getImageList(StreetView.getGallery(view)).getFrames();
			for (Object picture : pictures)
				if (((TileFrame) picture).getFrontBitmap() == null)
					return false;
			return pictures.size() == 3;
		});
		assertEquals(View.VISIBLE, StreetView.getGalleryLayout(view).getVisibility());
		// A photo set shows the gallery and hides the panorama surface.
		assertEquals(View.GONE, StreetView.getSurfaceView(view).getVisibility());
		assertEquals("北京市西城区西长安街", ((android.widget.TextView) view.findViewById(R.id.title)).getText().toString());
		// the pictures fill the pane below the title
		assertEquals(view.getHeight(), StreetView.getGallery(view).getBottom());
		// the selected picture asks for its sharp tiles and paints them in
		until(() -> received("-B-2-3-") == 30);
		// Index 1 is the middle of the three, the one selected.
		TileFrame selected = (TileFrame) DMIGallery.getImageList(StreetView.getGallery(view)).getFrames().get(1);
		// Waits for its back bitmap and for mask cell [5][4] to read 1.
		until(() -> selected.getBackBitmap() != null && selected.mask[5][4] == 1);
		assertEquals(3, StreetView.getGallery(view).getAdapter().getCount());
	}

	@Test
	public void aZoomedPictureDraggedUpPastItsBottomStopsAtTheEdge() throws Exception {
		view.moveToPano("BJ0101-0-20130615");
		DMIGallery gallery = StreetView.getGallery(view);
		// The first picture's 30 tiles are awaited before the selection changes, so the count
		// below can grow to exactly 60.
		until(() -> received("-B-2-3-") == 30);
		// the last picture, whose right neighbour is none, so a drag pans it
		gallery.setSelection(2);
		// Selecting picture 2 fetches its own 30 tiles, for 60 in all.
		TileFrame last = (TileFrame) DMIGallery.getImageList(gallery).getFrames().get(2);
		until(() -> received("-B-2-3-") == 60 && last.getBackBitmap() != null && last.mask[5][4] == 1);
		MyImageView picture = (MyImageView) gallery.getSelectedView();
		// Doubles the scale around the pane's centre. The bottom edge, translation y plus scaled
		// height, must then lie below the pane, so there is room to drag.
		picture.zoomTo(picture.getScale() * 2, gallery.getWidth() / 2f, gallery.getHeight() / 2f);
		float height = picture.getScale() * picture.getImageHeight();
		float[] values = new float[9];
		picture.getImageMatrix().getValues(values);
		float bottom = values[Matrix.MTRANS_Y] + height;
		assertTrue(bottom > gallery.getHeight());

		// a drag up, further than the picture reaches below the pane
		long now = SystemClock.uptimeMillis();
		// Only the distances passed to onScroll below drive the pan; the two events are supplied
		// alongside them.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0);
		MotionEvent move = MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 101, 100, 0);
		// A positive distanceY drags the picture up. It is the overshoot plus 100: with a bottom
		// of 1200 and a pane of 800 it is 500, which would lift the bottom to 700. The assert
		// expects it clamped at 800, within 1 pixel.
		gallery.onScroll(down, move, -1, bottom - gallery.getHeight() + 100);
		picture.getImageMatrix().getValues(values);
		assertEquals(gallery.getHeight(), values[Matrix.MTRANS_Y] + height, 1);
	}

	@Test
	public void panoramaRequestsItsTilesReceivesThemAndTurnsWithADrag() throws Exception {
		// A one-element array, so the lambda can store the yaw.
		float[] heading = new float[1];
		view.setCompassListener(yaw -> heading[0] = yaw);
		view.moveToPano("BJ0103-0-20130615");
		// Waits for the first C-level tile 2-0-0-0 and for some -C-2-3- tiles before the surface
		// is checked.
		until(() -> received("BJ0103-V-20130615-C-2-0-0-0.jpg") == 1 && received("-C-2-3-") > 0);
		assertEquals(View.VISIBLE, StreetView.getSurfaceView(view).getVisibility());

		PLSurfaceView surface = StreetView.getSurfaceView(view);
		long now = SystemClock.uptimeMillis();
		surface.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
		// The finger moves from x 200 to 100. The second move repeats that position, so the total
		// drag stays at 100 pixels.
		surface.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
		surface.onTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 100, 300, 0));
		PanoramaRenderer renderer = PLSurfaceView.getRenderer(surface);
		// a drag of 100 pixels to the left turns the view 10 degrees to the right
		assertEquals(10.0f, renderer.getYaw(), 1e-3);
		// Expects 100 pixels to give 10 degrees, 0.1 degree per pixel. The compass listener must
		// report the same yaw as the renderer.
		assertEquals(10.0f, heading[0], 1e-3);
	}

	@Test
	public void trueVisionFindsAPanoramaAndAPhotoSetByStationIdAndNotAnUnknownId() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TrueVision trueVision = new TrueVision(activity);
		// an id that no station has: the lookup's failure reaches the widget's result handler
		TrueVision.setStation(trueVision, "BJ0999-0-20130615");
		// Waits up to 200 × 50 ms, about 10 seconds, without idling the looper, so message 2 stays
		// queued where hasMessages can see it. The single idle after the loop then handles it.
		for (int i = 0; i < 200 && !TrueVision.getResultHandler(trueVision).hasMessages(2); i++)
			Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		// The unknown id leaves no station. getDataInfo must then throw an ApiException with the
		// no-street-view message.
		assertNull(TrueVision.getStation(trueVision));
		try {
			TrueVision.getMapView(trueVision).getDataInfo();
			fail();
		} catch (ApiException e) {
			assertEquals("此处没街景", e.getMessage());
		}

		TrueVision.setStation(trueVision, "BJ0104-0-20130615");
		until(() -> TrueVision.getPanoView(trueVision).getParent() == trueVision);
		StationInfo station = TrueVision.getStation(trueVision);
		assertEquals("BJ0104-0-20130615", station.getStationId());
		// Type 3 is expected for this station, with TileLoader switched to modeC.
		assertEquals(3, station.getType());
		assertEquals(TileLoader.modeC, TileLoader.currentMode);
		// getDataInfo can throw until its data arrives, so an exception counts as not yet.
		until(() -> {
			try {
				return "BJ0104-0-20130615".equals(TrueVision.getMapView(trueVision).getDataInfo().getName());
			} catch (Exception e) {
				return false;
			}
		});

		// the photo set: its panorama view looks the station up again by its id
		TrueVision.setStation(trueVision, "BJ0101-0-20130615");
		// The photo set's own panorama view loads the station, so the wait reads the station from
		// it.
		LDPanorama panorama = TrueVision.getPanoView(trueVision);
		until(() -> LDPanorama.getStation(panorama) != null
				&& "BJ0101-0-20130615".equals(LDPanorama.getStation(panorama).getStationId()));
		assertEquals(2, TrueVision.getStation(trueVision).getType());
		// a drag asks for the pictures that come into view; none has been asked for on this surface
		LDPanorama.getModel(panorama).addObserver(this::record);
		// The registry is cleared so the drag's requests are not counted as already made.
		TileRequestRegistry.clearRequested();
		PLSurfaceView surface = LDPanorama.getSurfaceView(panorama);
		long now = SystemClock.uptimeMillis();
		surface.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
		surface.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
		// Any fetched URL containing /BJ0101- shows the drag asked for pictures.
		until(() -> received("/BJ0101-") > 0);
		// found: no "no image" picture lies over the surface
		assertEquals(1, panorama.getChildCount());
	}

	/**
	 * Returns null until the view has loaded a station.
	 */
	private StationInfo station() {
		return StreetView.getPanoramaData(view);
	}

	/** Keeps each picture that a tile model fetched. */
	private void record(Observable model, Object data) {
		if (data instanceof FrameData)
			synchronized (frames) {
				// Notifications other than FrameData are ignored.
				frames.add((FrameData) data);
			}
	}

	private int received(String part) {
		synchronized (frames) {
			int count = 0;
			// Counts every recorded frame whose URL contains part anywhere, so a fragment matches
			// across many tiles.
			for (FrameData frame : frames)
				if (frame.getUrl().contains(part))
					count++;
			return count;
		}
	}

	private static void until(BooleanSupplier condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 seconds. The final assert fails with no message.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
