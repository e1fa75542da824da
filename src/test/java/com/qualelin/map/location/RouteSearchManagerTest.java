/*
 * Checks a public-transport plan fetched through the RouteSearchManager instance. The listener
 * records each sort key the manager reports, and the test waits, using SearchManagerTest's await,
 * until "subway" arrives. The first plan must ride two lines with one change, with the named start
 * and destination at the ends of its point list.
 */
package com.qualelin.map.location;

import static com.qualelin.map.location.SearchManagerTest.await;
import static org.junit.Assert.*;

import android.content.Context;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class RouteSearchManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A fresh list per test instance; the listener set before each test writes into it.
	 */
	private final List<String> events = new ArrayList<String>();
	private final PoiPoint tiananmen = poi("天安门", 116.397428, 39.90923);
	private RouteSearchManager manager;

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	private static PoiPoint poi(String name, double lon, double lat) {
		PoiPoint p = new PoiPoint();
		p.setName(name);
		p.setLongitude(lon);
		p.setLatitude(lat);
		return p;
	}

	@Before
	public void wire() {
		manager = RouteSearchManager.getInstance(context);
		manager.setBusPlanListener(sort -> events.add(sort));
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void busPlanRidesTheLinesWithOneChange() throws Exception {
		PoiPoint yonghegong = poi("雍和宫", 116.4172, 39.9491);
		// The origin and destination strings are the same longitude,latitude pairs as the two
		// points passed with them.
		manager.requestBusRoutes("北京市", "116.397428,39.90923", "116.4172,39.9491", "subway", tiananmen, yonghegong);
		await(() -> events.contains("subway"));
		RouteEntity plan = manager.getBusRoutes().get(0);
		assertEquals("地铁1号线(复兴门-国贸)→地铁5号线(天坛东门-雍和宫)", plan.getLine());
		// One vehicle leg per ridden line: two legs means one change.
		assertEquals(2, plan.getVehicleLinePointLists().size());
		List<RoutePoint> points = plan.getRoutePointList();
		assertEquals("天安门", points.get(0).getName());
		// Point 2 boards the second line, and point 3 is the walk before the destination.
		assertTrue(points.get(2).getGuide().startsWith("乘坐地铁5号线"));
		assertEquals("walk", points.get(3).getWalkCarType());
		assertEquals("雍和宫", points.get(4).getName());
		assertEquals("subway", manager.getCurrentSortKey());
	}
}
