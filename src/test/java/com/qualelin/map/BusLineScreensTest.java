/*
 * Runs a bus line search against the stub servers and follows it through the line list, the chosen
 * line's stops and the map screen a stop opens. The search results sit in the SearchManager
 * singleton that the list screen then shows, and each started activity is rebuilt from the intent
 * the previous screen started.
 */
package com.qualelin.map;

import static com.qualelin.map.RouteScreensTest.await;
import static com.qualelin.map.RouteScreensTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.qualelin.map.entity.RoutePoint;
import com.qualelin.map.location.SearchManager;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class BusLineScreensTest {

	@BeforeClass
	public static void servers() throws Exception {
		// The stub servers start once for the class and are settled after each test.
		StubServers.start();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void linesMatchingANameShowTheirStopsInOrderAndAStopOnTheMap() throws Exception {
		SearchManager search = SearchManager.getInstance(RuntimeEnvironment.getApplication());
		search.searchRouteAndKeyword("北京市", "1路", 1);
		// The search answers off the test thread, so this waits until route names are set.
		await(() -> search.getRouteNames() != null);

		Intent intent = new Intent().putExtra("selectCity", "北京市");
		BusLineFromPoiResultActivity lines = Robolectric.buildActivity(BusLineFromPoiResultActivity.class, intent).setup().get();
		ListView list = lines.findViewById(R.id.lv_bus_line);
		assertEquals(search.getRouteNames().size(), list.getAdapter().getCount());
		assertEquals("1路(复兴门内-大北窑东)", list.getAdapter().getItem(0));
		// Opens the second line in the list, whose stops the detail screen then shows from 大北窑东 to
		// 复兴门内.
		list.performItemClick(null, 1, 1);

		Intent detailIntent = started(lines, BusLineDetailFromBusLineActivity.class);
		BusLineDetailFromBusLineActivity detail = Robolectric.buildActivity(BusLineDetailFromBusLineActivity.class, detailIntent).setup().get();
		assertEquals("1路", ((android.widget.TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		ListView stops = detail.findViewById(R.id.lv_bus_line_detail);
		assertEquals(9, stops.getAdapter().getCount());
		assertEquals("大北窑东", detail.routePoints.get(0).getName());
		assertEquals("复兴门内", detail.routePoints.get(8).getName());

		// Tapping the fifth stop opens the map with status 101, that stop's index and the line's
		// first stop as the start point.
		stops.performItemClick(null, 4, 4);
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(101, map.getIntExtra("status", 0));
		assertEquals(4, map.getIntExtra("index", 0));
		assertTrue(map.getBooleanExtra("isBusLine", false));
		assertEquals("大北窑东", ((RoutePoint) map.getSerializableExtra("startRoutePoint")).getName());
	}
}
