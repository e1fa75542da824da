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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class RouteSearchManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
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
		manager.setStateListener(() -> events.add("route"));
		manager.setBusPlanListener(sort -> events.add(sort));
	}

	@Test
	public void drivingRouteFollowsTheRoadsWithItsLengthAndTurns() throws Exception {
		PoiPoint sanlitun = poi("三里屯太古里", 116.4548, 39.9371);
		manager.requestDriveRoute("116.397428,39.90923", "116.4548,39.9371", 0, tiananmen, sanlitun);
		await(() -> events.contains("route"));
		RouteEntity route = manager.getCurrentRoute();
		assertEquals("7.8", route.getDistance());
		assertEquals(0, route.getSelfDrivingType());
		List<String> steps = new ArrayList<String>();
		for (RoutePoint p : route.getRoutePointList()) {
			steps.add(p.getGuide());
		}
		assertEquals("起点", steps.get(0));
		assertEquals("左转进入东二环行驶2874米", steps.get(4));
		assertEquals("右转进入工人体育场北路行驶1690米", steps.get(5));
		assertEquals("终点", steps.get(6));
		assertEquals(4, route.getmCrossIndexList().size());
	}

	@Test
	public void busPlanRidesTheLinesWithOneChange() throws Exception {
		PoiPoint yonghegong = poi("雍和宫", 116.4172, 39.9491);
		manager.requestBusRoutes("北京市", "116.397428,39.90923", "116.4172,39.9491", "subway", tiananmen, yonghegong);
		await(() -> events.contains("subway"));
		RouteEntity plan = manager.getBusRoutes().get(0);
		assertEquals("地铁1号线(复兴门-国贸)→地铁5号线(天坛东门-雍和宫)", plan.getLine());
		assertEquals(2, plan.getVehicleLinePointLists().size());
		List<RoutePoint> points = plan.getRoutePointList();
		assertEquals("天安门", points.get(0).getName());
		assertTrue(points.get(2).getGuide().startsWith("乘坐地铁5号线"));
		assertEquals("walk", points.get(3).getWalkCarType());
		assertEquals("雍和宫", points.get(4).getName());
		assertEquals("subway", manager.getCurrentSortKey());
	}

	@Test
	public void busLineByNameListsItsStationsInOrder() throws Exception {
		manager.requestRouteByName("北京市", "1路");
		await(() -> events.contains("route"));
		RouteEntity line = manager.getCurrentRoute();
		assertEquals("1路(复兴门内-大北窑东)", line.getLine());
		List<RoutePoint> stations = line.getRoutePointList();
		assertEquals(9, stations.size());
		assertEquals("复兴门内", stations.get(0).getName());
		assertEquals("王府井", stations.get(4).getName());
	}
}
