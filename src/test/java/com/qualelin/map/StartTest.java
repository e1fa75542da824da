/*
 * Follows the app's start path under Robolectric: the splash screen after one simulated second,
 * help when the stored major.minor is older, the declaration until its checkbox turns it off, then
 * the map. Two preference files, firstVersion and declare, carry state from one splash run to the
 * next, and prefs() writes them directly to set up a case. Version checks are driven by feeding
 * hand-built records to VersionCheckHandler.onVersion and reading the title of the latest shown
 * alert dialog.
 */
package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;
import com.qualelin.map.json.entity.AppVersionEntity;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import stubserver.StubServers;

/** The start path: splash, help on a new version, the declaration, the map; about; the version rules. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Robolectric gives each test a fresh application, so the preference files start empty in
	 * every test.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** What the splash screen opens one second after it starts. */
	private Intent splashNext() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the main looper's clock by one second so the splash screen's delayed step runs;
		// the splash must then be finishing and must have started one screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/**
	 * A null argument leaves that file untouched, so a call can change just one setting. commit()
	 * writes synchronously, before the next splash reads it.
	 */
	private void prefs(String firstVersion, Boolean declare) {
		if (firstVersion != null) app.getSharedPreferences("firstVersion", 0).edit().putString("versionValue", firstVersion).commit();
		if (declare != null) app.getSharedPreferences("declare", 0).edit().putBoolean("isShow", declare).commit();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void firstRunShowsHelpThenDeclarationThenMap() {
		Intent help = splashNext();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(help.getBooleanExtra("isFromSplash", false));
		// The first run stores the build's own version, 1.0.0.
		assertEquals("1.0.0", app.getSharedPreferences("firstVersion", 0).getString("versionValue", null));

		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		ViewPager pager = helpScreen.findViewById(R.id.vp_help);
		assertEquals(4, pager.getAdapter().getCount());
		// The button that leaves help is used on the fourth and last page, so the pager jumps
		// there without animation and the looper is idled to settle it.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		helpScreen.findViewById(R.id.btn_splash).performClick();
		assertTrue(helpScreen.isFinishing());
		Intent declare = shadowOf(helpScreen).getNextStartedActivity();
		assertEquals(DeclareActivity.class.getName(), declare.getComponent().getClassName());

		// An unrelated screen left open, to show that the broadcast reaches it.
		ActivityController<AboutActivity> other = Robolectric.buildActivity(AboutActivity.class).setup();
		DeclareActivity declareScreen = Robolectric.buildActivity(DeclareActivity.class, declare).setup().get();
		((CheckBox) declareScreen.findViewById(R.id.cb_declare)).setChecked(true);
		// Checking the box writes false at once, before OK is pressed.
		assertFalse(app.getSharedPreferences("declare", 0).getBoolean("isShow", true));
		declareScreen.findViewById(R.id.btn_ok).performClick();
		assertEquals(MapViewActivity.class.getName(), shadowOf(declareScreen).getNextStartedActivity().getComponent().getClassName());
		// Idling delivers the broadcast that OK sent.
		shadowOf(Looper.getMainLooper()).idle();
		// the "finish" broadcast closes every screen built on ActivityBase
		assertTrue(other.get().isFinishing());
	}

	@Test
	public void versionAndDeclarationDecideTheNextScreen() {
		// same major.minor as stored: no help; the declaration until it is turned off
		prefs("1.0.5", true);
		// Stored 1.0.5 against build 1.0.0: both are 1.0, so help is skipped and only the
		// declaration appears.
		assertEquals(DeclareActivity.class.getName(), splashNext().getComponent().getClassName());
		prefs(null, false);
		assertEquals(MapViewActivity.class.getName(), splashNext().getComponent().getClassName());
		// an older major.minor shows help once
		prefs("0.9.9", false);
		assertEquals(HelpActivity.class.getName(), splashNext().getComponent().getClassName());
		// The previous run stored the current version, so the second splash skips help.
		assertEquals(MapViewActivity.class.getName(), splashNext().getComponent().getClassName());
		// help opened from the menu only closes
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		((ViewPager) help.findViewById(R.id.vp_help)).setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		help.findViewById(R.id.btn_splash).performClick();
		assertTrue(help.isFinishing());
		// Without the isFromSplash extra, the button finishes help and starts nothing.
		assertNull(shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void aboutShowsTheVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("软件版本:1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());
	}

	private static AppVersionEntity version(String version, String force) {
		AppVersionEntity entity = new AppVersionEntity();
		entity.version = version;
		entity.forceVersion = force;
		entity.content = "新版本";
		entity.path = "http://serv.mapservice.example/app.apk";
		return entity;
	}

	/** The dialog title the version record brings up on this 1.0.0 build, or null for none. */
	private String versionDialog(MapViewActivity map, AppVersionEntity entity) {
		// Reset so that a dialog from an earlier call cannot be read as this one's.
		ShadowAlertDialog.reset();
		new VersionCheckHandler(map).onVersion(entity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog that was created but not shown counts the same as no dialog.
		return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void versionRecordComparison() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		// forced: major.minor below the forced one, or the same with a lower third part
		assertEquals("升级提示: 1.2.0", versionDialog(map, version("1.2.0", "1.1.0")));
		// Build 1.0.0 against forced 1.0.1: same 1.0, and 0 is below 1 in the third part, so the
		// forced dialog names 1.0.2.
		assertEquals("升级提示: 1.0.2", versionDialog(map, version("1.0.2", "1.0.1")));
		// a forced version of one part ends the check
		assertNull(versionDialog(map, version("2.0.0", "2")));
		// newer major.minor, not forced: the download offer; a patch release is not offered
		assertEquals("升级提示: 2.1.0", versionDialog(map, version("2.1.0", "1.0.0")));
		// 1.0.9 shares the build's 1.0, so with nothing forced no dialog appears.
		assertNull(versionDialog(map, version("1.0.9", null)));
		// a skipped version is not offered again
		app.getSharedPreferences("exit-version", 0).edit().putString("version", "2.1.0").commit();
		assertNull(versionDialog(map, version("2.1.0", null)));
	}

	@Test
	public void aForcedVersionOfTwoPartsIsCompared() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		// Unlike a one-part forced version, a two-part one does not end the check, and the 2.1.0
		// record still brings up its dialog.
		assertEquals("升级提示: 2.1.0", versionDialog(map, version("2.1.0", "1.0")));
	}
}
