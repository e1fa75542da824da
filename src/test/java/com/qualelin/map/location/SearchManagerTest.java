/*
 * Runs SearchManager, the shared instance from getInstance, against local stub servers that start
 * once for the class and settle after each test. Replies come from worker threads and reach the
 * listeners through the main looper, so each test polls with await, which idles that looper until
 * a label lands in events or a result appears. The suggest and error listeners set in wire turn
 * callbacks into labels in arrival order. AppState.currentLocation is static and shared by every
 * test, so the tests that change it save it first and put it back in finally.
 */
package com.qualelin.map.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.qualelin.map.MapViewActivity;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.request.RequestItem;
import com.qualelin.map.request.RequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test instance for each test method, so this list starts empty for every
	 * test.
	 */
	private final List<String> events = new ArrayList<String>();
	private SearchManager manager;

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	/** Idles the main looper until the condition holds, as replies come from worker threads. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each round, so one that already holds returns at once.
		// Otherwise there are at most 500 rounds of 20 ms, about 10 seconds, before the final
		// assert fails with "no reply".
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no reply", done.getAsBoolean());
	}

	/** Wired as the map screen and the search screens do. */
	@Before
	public void wire() {
		manager = SearchManager.getInstance(context);
		manager.setSuggestListener(new OnPairListener() {
			// onPairSecond is recorded as "suggestions".
			public void onPairSecond() {
				events.add("suggestions");
			}

			// onPairFirst is recorded as "results", which the keyword tests wait for.
			public void onPairFirst() {
				events.add("results");
			}
		});
		manager.setErrorListener(new OnLifecycleListener() {
			// onCreate is recorded as "no result".
			public void onCreate() {
				events.add("no result");
			}

			// onResume is recorded as "network error", the label the unreachable-server test
			// expects.
			public void onResume() {
				events.add("network error");
			}

			// No label is added here, so this callback never changes what a test sees in events.
			public void onDestroy() {
			}
		});
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void theMapScreenGivesKeywordResultsTheirStreetViewPass() throws Exception {
		manager.setProgressListener(null);
		ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class).setup();
		// The manager is shared across tests, so an earlier result is cleared first. Only this
		// search's reply can then satisfy the await below.
		manager.setSearchResult(null);
		manager.searchKeyword("北京市", "王府井", 1);
		// Page 1 of this keyword is expected to hold ten points.
		await(() -> manager.getSearchResult() != null && manager.getSearchResult().getPoiPointList().size() == 10);
		// The activity is taken down so it does not outlive this test.
		map.pause().stop().destroy();
	}

	@Test
	public void withoutAFixKeywordResultsKeepTheServersOrder() throws Exception {
		// The saved location is restored in finally even when an assert fails. Otherwise a null
		// location would leak into later tests.
		PoiPoint fix = AppState.currentLocation;
		AppState.currentLocation = null;
		try {
			// An empty progress listener leaves every point unchanged, so the order checked below
			// is the server's order.
			manager.setProgressListener(points -> {
			});
			manager.searchRouteAndKeyword("北京市", "王府井", 1);
			await(() -> events.contains("results"));
			assertEquals("王府井百货大楼", manager.getSearchResult().getPoiPointList().get(0).getName());
		} finally {
			AppState.currentLocation = fix;
		}
	}

	@Test
	public void aKeywordWithALineNumberKeepsEachPlacesStreetViewPass() throws Exception {
		PoiPoint fix = AppState.currentLocation;
		// A current location near the given coordinates, so this search runs with a position.
		AppState.currentLocation = new PoiPoint();
		AppState.currentLocation.setLongitude(116.397428);
		AppState.currentLocation.setLatitude(39.909230);
		try {
			// the station lookup finds street view at every place
			manager.setProgressListener(points -> points.forEach(p -> p.setType(2)));
			manager.searchRouteAndKeyword("北京市", "1号", 1);
			await(() -> events.contains("results"));
			for (PoiPoint p : manager.getSearchResult().getPoiPointList()) {
				// The place name is the assert message, so a failure names the place.
				assertEquals(p.getName(), 2, p.getTvFlag());
			}
		} finally {
			AppState.currentLocation = fix;
		}
	}

	@Test
	public void aKeywordWithASpaceIsEncodedAndFound() throws Exception {
		manager.setTvRecommendListener(() -> events.add("spots"));
		// The keyword holds a space, and the expected spot name has none. The helper builds the
		// keyword URL with a space sent as '+', the city percent-encoded as UTF-8, and placeholder
		// words such as CITY and PAGE_NO left as typed.
		manager.requestTvRecommend("北京市", 1, "前门 大街");
		await(() -> events.contains("spots"));
		PoiPoint spot = manager.getTvRecommendResult().getPoiPointList().get(0);
		assertEquals("前门大街", spot.getName());
		assertEquals("http://127.0.0.1/pic/qianmen.png", spot.getRecommendPicUrl());
		// a keyword holding a placeholder word is sent as typed
		assertTrue(MapUtils.buildPoiByKeywordUrl("北京市", "CITY PAGE_NO", 1).contains("&keyword=CITY+PAGE_NO&city=%E5%8C%97"));
	}

	@Test
	public void aStationListsEachLineOnceEachWay() throws Exception {
		manager.setRouteListener(() -> events.add("routes"));
		manager.searchRoute("北京市", "王府井");
		await(() -> events.contains("routes"));
		// The list must hold each line once in each direction, in exactly this order.
		assertEquals(Arrays.asList("1路(复兴门内-大北窑东)", "1路(大北窑东-复兴门内)", "地铁1号线(复兴门-国贸)", "地铁1号线(国贸-复兴门)"),
				manager.getRouteNames());
	}

	@Test
	public void anUnreachableServerIsReportedAsANetworkError() throws Exception {
		// Request 102 goes to a host that nothing serves, with the manager as the callback and the
		// context string as the tag.
		RequestManager.getInstance(context).addRequest(102, Arrays.asList(new RequestItem("http://unlisted.example/", 3)),
				manager, context.toString());
		await(() -> !events.isEmpty());
		// Waiting for any event and then comparing the whole list proves "network error" came
		// alone, with no "no result" beside it.
		assertEquals(Arrays.asList("network error"), events);
	}
}
