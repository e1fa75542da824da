/*
 * Drives the city picker: the grouped list with one header row per letter, the side letter index
 * that scrolls to a header, and the filter box. Started plainly, a chosen city opens the map there
 * and becomes AppState's default city; started with a "key" extra, the picker instead finishes
 * with the city and its coordinates as its result, echoing the key.
 */
package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.ChangeCity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

	/**
	 * Header rows are ChangeCity items too, so a letter header reads back as its letter.
	 */
	private static String name(ListAdapter adapter, int i) {
		return ((ChangeCity) adapter.getItem(i)).getCityName();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void citiesGroupedByInitialLetterJumpsFilterOpensMap() throws Exception {
		ChangeCityActivity activity = Robolectric.setupActivity(ChangeCityActivity.class);
		ListView cities = (ListView) activity.findViewById(R.id.lv_change_city);
		ListAdapter adapter = cities.getAdapter();
		// a header row for each letter, then the cities whose city_spell it is
		assertEquals(26 + 11, adapter.getCount());
		assertEquals("A", name(adapter, 0));
		assertEquals("B", name(adapter, 1));
		assertEquals("北京市", name(adapter, 2));
		assertEquals("C", name(adapter, 3));
		assertEquals("G", name(adapter, 9));
		assertEquals("广州市", name(adapter, 10));

		// touching the letter G on the side index moves the list to its header
		View letters = activity.findViewById(R.id.letter_change_city);
		// The index is 26 equal slots; 6.5 of them down is the middle of the seventh, G, whose
		// header is row 9.
		float y = letters.getHeight() * 6.5f / 26;
		long t = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		TextView popup = (TextView) activity.findViewById(R.id.tv_change_city_letter_popup);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals("G", popup.getText().toString());
		// The list scroll is posted, so the looper must run before the first visible row is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, cities.getFirstVisiblePosition());
		letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(View.GONE, popup.getVisibility());

		// the filter box lists the cities whose name holds the text
		((EditText) activity.findViewById(R.id.et_change_city)).setText("州");
		ListView found = (ListView) activity.findViewById(R.id.lv_search_change_city);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(2, found.getAdapter().getCount());
		// The two matches may come in either order, so the test finds 杭州市's row rather than
		// assuming it.
		int hangzhou = name(found.getAdapter(), 0).equals("杭州市") ? 0 : 1;
		assertEquals("杭州市", name(found.getAdapter(), hangzhou));

		shadowOf(found).performItemClick(hangzhou);
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(105, map.getIntExtra("status", 0));
		assertEquals(120.15, map.getDoubleExtra("longitude", 0), 0.01);
		assertEquals(30.29, map.getDoubleExtra("latitude", 0), 0.01);
		assertEquals("杭州市", AppState.defaultCityName);
		// the map moves there and names the city
		StubServers.start();
		MapViewActivity screen = MapScreenTest.open();
		screen.onNewIntent(map);
		// A tolerance of 10000 E6 allows 0.01° around 30.29.
		assertEquals(30290000, screen.mapView.getMapCenter().getLatitudeE6(), 10000);
		assertEquals("杭州市", MapScreenTest.text(screen.locationText));
	}

	@Test
	public void askingScreenGetsTheCityWithItsCoordinates() {
		// from the list
		ChangeCityActivity activity = Robolectric.buildActivity(ChangeCityActivity.class,
				new Intent().putExtra("key", "keyWord")).setup().get();
		// Row 2 is 北京市, after the A and B headers.
		shadowOf((ListView) activity.findViewById(R.id.lv_change_city)).performItemClick(2);
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("北京市", result.getStringExtra("city"));
		assertEquals(116.41, result.getDoubleExtra("longitude", 0), 0.01);

		// from the filter box
		activity = Robolectric.buildActivity(ChangeCityActivity.class,
				new Intent().putExtra("key", "keyWord")).setup().get();
		((EditText) activity.findViewById(R.id.et_change_city)).setText("广州");
		shadowOf((ListView) activity.findViewById(R.id.lv_search_change_city)).performItemClick(0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		result = shadowOf(activity).getResultIntent();
		assertEquals("keyWord", result.getStringExtra("key"));
		assertEquals("广州市", result.getStringExtra("city"));
		assertEquals(113.28, result.getDoubleExtra("longitude", 0), 0.01);
		assertEquals(23.13, result.getDoubleExtra("latitude", 0), 0.01);
		// Answering the caller starts no map screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
