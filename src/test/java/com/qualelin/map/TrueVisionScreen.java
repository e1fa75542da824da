package com.qualelin.map;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.qualelin.TV.TrueVision.TrueVision;
import com.qualelin.dmi.Main;
import com.qualelin.panorama.frame.LDPanorama;
import com.qualelin.panorama.frame.PLSurfaceView;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServers;
import unnamed.FrameData;
import unnamed.StationInfo;
import unnamed.TileLoader;

/**
 * The street-view widget and the zoom gallery that nothing in the app starts: an Activity holds a
 * TrueVision that is given a panorama station (BJ0104-0-20130615) and a photo set
 * (BJ0101-0-20130615), then the zoom gallery (com.qualelin.dmi.Main) is started by an intent; each
 * is printed as LaunchScreen prints a screen, with the pictures that a drag on the photo set
 * fetches. Its name is outside surefire's default includes, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrueVisionScreen {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	@Test
	public void show() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// the widget reads the device id; a device grants the manifest's READ_PHONE_STATE at install
		shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TrueVision trueVision = new TrueVision(host);
		host.setContentView(trueVision);
		for (String guid : new String[] { "BJ0104-0-20130615", "BJ0101-0-20130615" }) {
			TrueVision.setStation(trueVision, guid);
			for (int i = 0; i < 60; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			StationInfo station = TrueVision.getStation(trueVision);
			System.out.println("== TrueVision " + guid + ": station " + station.getStationId() + " (type "
					+ station.getType() + ", " + station.getAddress() + "), tile mode " + TileLoader.currentMode);
			LaunchScreen.print(host);
		}
		// a drag on the photo set asks the stand-in for the pictures that come into view
		LDPanorama panorama = TrueVision.getPanoView(trueVision);
		LDPanorama.getModel(panorama).addObserver((o, data) -> {
			if (data instanceof FrameData)
				System.out.println("fetched " + ((FrameData) data).getUrl());
		});
		PLSurfaceView surface = LDPanorama.getSurfaceView(panorama);
		long now = SystemClock.uptimeMillis();
		surface.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 300, 0));
		surface.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
		Thread.sleep(2000);
		host.startActivity(new Intent(host, Main.class));
		LaunchScreen.print(Robolectric.buildActivity(Main.class, shadowOf(host).getNextStartedActivity()).setup().get());
	}
}
