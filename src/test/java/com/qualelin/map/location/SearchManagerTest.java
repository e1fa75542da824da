package com.qualelin.map.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ellaza.android.maps.GeoPoint;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.json.entity.AppVersionEntity;
import com.qualelin.map.request.RequestItem;
import com.qualelin.map.request.RequestManager;
import com.qualelin.map.service.AppDownloadIntentService;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();
	private final List<com.qualelin.truevision.GeoPoint> shown = new ArrayList<com.qualelin.truevision.GeoPoint>();
	private SearchManager manager;

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	/** Idles the main looper until the condition holds, as replies come from worker threads. */
	static void await(BooleanSupplier done) throws InterruptedException {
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
		manager.setProgressListener(points -> shown.addAll(points));
		manager.setSuggestListener(new OnPairListener() {
			public void onPairSecond() {
				events.add("suggestions");
			}

			public void onPairFirst() {
				events.add("results");
			}
		});
		manager.setErrorListener(new OnLifecycleListener() {
			public void onCreate() {
				events.add("no result");
			}

			public void onResume() {
				events.add("network error");
			}

			public void onDestroy() {
			}
		});
	}

	@Test
	public void keywordSearchPagesThroughTheMatchesAndShowsThem() throws Exception {
		manager.searchKeyword("北京市", "王府井", 1);
		await(() -> events.contains("results"));
		SearchSaveEntity first = manager.getSearchResult();
		assertEquals(1, first.getCurPageNo());
		assertEquals(13, first.getDn());
		assertEquals(10, first.getPoiPointList().size());
		assertEquals(10, shown.size());
		List<String> names = new ArrayList<String>();
		for (PoiPoint p : first.getPoiPointList()) {
			names.add(p.getName());
		}

		events.clear();
		manager.searchKeyword("北京市", "王府井", 2);
		await(() -> events.contains("results"));
		SearchSaveEntity second = manager.getSearchResult();
		assertEquals(2, second.getCurPageNo());
		assertEquals(3, second.getPoiPointList().size());
		for (PoiPoint p : second.getPoiPointList()) {
			assertFalse(names.contains(p.getName()));
			assertTrue((p.getName() + p.getAddress()).contains("王府井"));
		}
	}

	@Test
	public void nearbySearchListsTheNearestFirstWithinRange() throws Exception {
		manager.searchNearby(116.4115, 39.9130, "北京市", "美食", 1);
		await(() -> events.contains("results"));
		List<PoiPoint> found = manager.getSearchResult().getPoiPointList();
		assertEquals("肯德基(王府井店)", found.get(0).getName());
		for (int i = 1; i < found.size(); i++) {
			assertTrue(found.get(i - 1).getDistance() <= found.get(i).getDistance());
		}
		assertTrue(found.get(found.size() - 1).getDistance() <= 1000);
	}

	@Test
	public void reverseGeocodingNamesTheNearestRoad() throws Exception {
		PoiPoint[] poi = new PoiPoint[1];
		manager.setDataListener(p -> poi[0] = p);
		manager.requestGeocode(new GeoPoint(39913500, 116411700));
		await(() -> poi[0] != null);
		assertEquals("北京市东城区王府井大街", poi[0].getAddress());
		assertEquals(116.4117, poi[0].getLongitude(), 1e-6);
	}

	@Test
	public void busLinesAreFoundByNumberAndByStation() throws Exception {
		manager.setRouteListener(() -> events.add("lines"));
		manager.searchRoute("北京市", "103");
		await(() -> events.contains("lines"));
		assertEquals(Arrays.asList("103路(北京站东-动物园)", "103路(动物园-北京站东)"), manager.getRouteNames());

		events.clear();
		manager.searchRoute("北京市", "东单");
		await(() -> events.contains("lines"));
		assertTrue(manager.getRouteNames().contains("地铁5号线(雍和宫-天坛东门)"));
	}

	@Test
	public void versionCheckFindsTheNewerVersionAndDownloadsIt() throws Exception {
		AppVersionEntity[] version = new AppVersionEntity[1];
		manager.setVersionCheckListener(v -> version[0] = v);
		manager.checkVersion();
		await(() -> version[0] != null);
		assertEquals("2.1.0", version[0].version);
		AppUpdater updater = AppUpdater.getInstance(context);
		assertTrue(updater.needsUpdate(MapUtils.getAppVersion(context), version[0].version));

		updater.startDownload(version[0].path);
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildIntentService(AppDownloadIntentService.class, download).create().handleIntent();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(new File(install.getData().getPath()).getName().equals("TrueMap-2.1.0.apk"));
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void aKeywordWithASpaceIsEncodedAndFound() throws Exception {
		manager.setTvRecommendListener(() -> events.add("spots"));
		manager.requestTvRecommend("北京市", 1, "前门 大街");
		await(() -> events.contains("spots"));
		PoiPoint spot = manager.getTvRecommendResult().getPoiPointList().get(0);
		assertEquals("前门大街", spot.getName());
		assertEquals("http://127.0.0.1/pic/qianmen.png", spot.getRecommendPicUrl());
		// a keyword holding a placeholder word is sent as typed
		assertTrue(MapUtils.buildPoiByKeywordUrl("北京市", "CITY PAGE_NO", 1).contains("&keyword=CITY+PAGE_NO&city=%E5%8C%97"));
	}

	@Test
	public void anUnreachableServerIsReportedAsANetworkError() throws Exception {
		RequestManager.getInstance(context).addRequest(102, Arrays.asList(new RequestItem("http://unlisted.example/", 3)),
				manager, context.toString());
		await(() -> !events.isEmpty());
		assertEquals(Arrays.asList("network error"), events);
	}
}
