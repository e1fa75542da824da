/*
 * Drives the app from its launcher intent through each screen under Robolectric: show() builds the
 * screen an intent names, idles it and prints its view tree, and next() takes the intent that
 * screen started, so launch() chains them screen by screen. Once the map is open, a GPS fix is
 * simulated and the test polls until AppState holds a named location. It then presses the side
 * menu's location button and writes the map screen to a PNG file. The stub servers are started
 * once for the class.
 */
package com.qualelin.map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import com.qualelin.map.db.AppState;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServers;

/**
 * The start command's launcher (./start): runs the manifest's launcher on a first run, passes Help
 * and Declare as a user would, reaches the map, prints what each screen shows and saves a PNG of
 * the map screen after "定位" shows a fix fed to the location service. Its name is outside
 * surefire's default includes, so `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	@Test
	public void launch() throws Exception {
		// The system property launch.qualifiers picks the device configuration, defaulting to a
		// 360 by 640 dp screen; an empty value keeps Robolectric's own default.
		String qualifiers = System.getProperty("launch.qualifiers", "w360dp-h640dp");
		if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		// the splash screen waits one second before it moves on
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity help = show(next(splash));
		// swipe to the last page and press its button
		ViewPager pager = help.findViewById(R.id.vp_help);
		// Passing false jumps straight to the last page without smooth scrolling, and the idle
		// below lets the pager settle before its button is clicked.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		shadowOf(Looper.getMainLooper()).idle();
		help.findViewById(R.id.btn_splash).performClick();
		Activity declare = show(next(help));
		declare.findViewById(R.id.btn_ok).performClick();
		Activity map = show(next(declare));
		// the device reports where it is; "定位" in the side menu ("菜单") shows that place on the map
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(39.9093);
		location.setLongitude(116.3975);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Bundle extras = new Bundle();
		extras.putString("city", "北京市");
		extras.putString("address", "东长安街");
		location.setExtras(extras);
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Waits for the location to gain a name, for at most 200 rounds of 25 ms, about five
		// seconds; if no name comes the run goes on and captures the map anyway.
		for (int i = 0; i < 200 && !named(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		map.findViewById(R.id.bn_main_menu).performClick();
		map.findViewById(R.id.ll_menu).findViewById(R.id.bn_location).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		print(map);
		save(map, new File(System.getProperty("launch.png", "target/launch.png")));
	}

	/**
	 * getNextStartedActivity consumes the recorded start, so each screen's intent can be taken
	 * only once; a screen that started nothing fails the run with its class name.
	 */
	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
		return intent;
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent) throws Exception {
		// The class is loaded by name from the intent's component, and that cast is why the
		// unchecked warning is suppressed; setup() takes the activity to resumed and visible, and
		// idling the main looper runs work posted during start-up before the views are printed.
		String name = intent.getComponent().getClassName();
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		print(activity);
		return activity;
	}

	private static boolean named() {
		return AppState.currentLocation != null && AppState.currentLocation.getName() != null
				&& AppState.currentLocation.getName().length() > 0;
	}

	static void print(Activity activity) {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName() + " (" + root.getWidth() + "x" + root.getHeight() + " px)");
		dump(root, "");
	}

	/**
	 * Prints one line per view, depth first, with two more spaces of indent per level, such as
	 * android.widget.TextView #name [0,0 360x48] "text"; a GONE view is skipped along with all its
	 * children, while an INVISIBLE one is printed and flagged.
	 */
	private static void dump(View v, String indent) {
		if (v.getVisibility() == View.GONE) return;
		StringBuilder line = new StringBuilder(indent).append(v.getClass().getName());
		// View.NO_ID is -1, so only views that have a positive id are looked up by name.
		if (v.getId() > 0) {
			try {
				line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				// an id made in code has no entry name
			}
		}
		line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
				.append(v.getWidth()).append('x').append(v.getHeight()).append(']');
		if (v.getVisibility() == View.INVISIBLE) line.append(" INVISIBLE");
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line.append(" \"").append(((TextView) v).getText()).append('"');
		}
		System.out.println(line);
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
		}
	}

	private static void save(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Taking the absolute form first gives even a bare file name a parent directory to create.
		png.getAbsoluteFile().getParentFile().mkdirs();
		// The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap rejects a zero
		// width or height, so the screen must have been laid out by now.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== saved " + png + " (" + png.length() + " bytes)");
	}
}
