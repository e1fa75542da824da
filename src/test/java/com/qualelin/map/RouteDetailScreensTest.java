/*
 * Runs a route search from TIANANMEN to YONGHEGONG on RouteFromPoiDetailActivity and then sets up
 * whichever screen that search starts, either the driving detail or the bus plans. The tests cover
 * switching driving strategies and bus sort tabs, the overview and step clicks that open
 * MapViewActivity, the network prompt before a driving step, collecting a route once, and sharing
 * the shown route by SMS and through WXAPIFactory. Static AppState flags changed here are reset in
 * a finally block, and StubServers.settle runs after each test.
 */
package com.qualelin.map;

import static com.qualelin.map.RouteScreensTest.TIANANMEN;
import static com.qualelin.map.RouteScreensTest.YONGHEGONG;
import static com.qualelin.map.RouteScreensTest.await;
import static com.qualelin.map.RouteScreensTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.RoutePoint;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServers;

/** The driving detail and the bus plans, from a route searched between two known places. */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailScreensTest {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	/** Searches from 天安门 to 雍和宫 on the route screen and opens the screen it starts. */
	private static <T extends Activity> T search(Class<T> next, int mode) throws Exception {
		// Both ends are given as POIs, so the route screen needs no suggestion or pick step and
		// starts the next screen right after the search click.
		Intent intent = new Intent().putExtra("startPoiPoint", TIANANMEN).putExtra("destPoiPoint", YONGHEGONG);
		ActivityController<RouteFromPoiDetailActivity> route = Robolectric.buildActivity(RouteFromPoiDetailActivity.class, intent).setup();
		// mode is the id of the travel-mode button, bn_self_driving or bn_bus, clicked before the
		// search.
		route.get().findViewById(mode).performClick();
		route.get().searchButton.performClick();
		Intent started = started(route.get(), next);
		// The route screen is paused before the started screen is set up, as it would be when one
		// activity covers another.
		route.pause();
		return Robolectric.buildActivity(next, started).setup().get();
	}

	private static View footer(Activity screen, int button) {
		ListView list = screen.findViewById(R.id.lv_route_detail);
		// The footer buttons live in the list's last row; getView with a null convertView inflates
		// a new row on each call, so the button returned is not the one on screen.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(button);
	}

	private static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void drivingDetailRequeriesOrSelectsItsStrategiesAndShowsTheOverview() throws Exception {
		SelfDrivingRouteDetailActivity detail = search(SelfDrivingRouteDetailActivity.class, R.id.bn_self_driving);
		// The first and last route points carry the start and end guides whichever strategy is
		// shown.
		assertEquals("起点", detail.routePoints.get(0).getGuide());
		assertEquals("终点", detail.routePoints.get(detail.routePoints.size() - 1).getGuide());
		assertTrue(text(detail, R.id.tv_time).startsWith("较短时间方案："));
		// Kept so that switching back can be compared with the first result.
		String fastest = text(detail, R.id.tv_time);

		// The less-distance switch waits on a server reply, so the test awaits the prefix change;
		// the switch back to less time is checked with no wait.
		detail.findViewById(R.id.bn_less_distance).performClick();
		await(() -> text(detail, R.id.tv_time).startsWith("较短路线方案："));
		assertEquals("终点", detail.routePoints.get(detail.routePoints.size() - 1).getGuide());
		detail.findViewById(R.id.bn_less_time).performClick();
		// Expects the same text with its prefix word changed: for example "较短时间方案：X" becomes
		// "最短时间方案：X".
		assertEquals(fastest.replace("较短", "最短"), text(detail, R.id.tv_time));

		detail.findViewById(R.id.bn_overview).performClick();
		// The overview opens the map with status 101, routeType 203 and the overview flag true.
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(101, map.getIntExtra("status", 0));
		assertEquals(203, map.getIntExtra("routeType", 0));
		assertTrue(map.getBooleanExtra("overview", false));
	}

	@Test
	public void drivingStepOffWifiAsksOnceThenShowsTheDrivingTitle() throws Exception {
		SelfDrivingRouteDetailActivity detail = search(SelfDrivingRouteDetailActivity.class, R.id.bn_self_driving);
		// networkPromptShown is static, so it is cleared first to make the prompt appear and
		// cleared again in finally, with streetViewOnMobile, for later tests.
		com.qualelin.map.db.AppState.networkPromptShown = false;
		ConnectivityManager network = (ConnectivityManager) detail.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets each NetworkInfo's mTypeName field by reflection: WIFI for the wifi type and MOBILE
		// for every other type.
		for (NetworkInfo info : network.getAllNetworkInfo()) {
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		try {
			((ListView) detail.findViewById(R.id.lv_route_detail)).performItemClick(null, 1, 1);
			// Clicking step 1 starts nothing at first; only the dialog's OK button starts the map,
			// with mapStatus 103.
			assertNull(shadowOf(detail).getNextStartedActivity());
			org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick();
			Intent map = shadowOf(detail).getNextStartedActivity();
			assertEquals(103, map.getIntExtra("mapStatus", 0));
			// The map screen receives the Intent through onNewIntent and must show the driving
			// title in its location text.
			MapViewActivity screen = MapScreenTest.open();
			screen.onNewIntent(map);
			assertEquals("自驾", MapScreenTest.text(screen.locationText));
		} finally {
			com.qualelin.map.db.AppState.networkPromptShown = false;
			com.qualelin.map.db.AppState.streetViewOnMobile = false;
		}
	}

	@Test
	public void busPlansSwitchTabsAndAPlansStepOpensOnTheMap() throws Exception {
		BusPlanActivity plans = search(BusPlanActivity.class, R.id.bn_bus);
		assertEquals("地铁1号线(复兴门-国贸)→地铁5号线(天坛东门-雍和宫)", plans.routeEntities.get(0).getLine());

		// The less-walk tab must move the sort key to "shortest", and a plan clicked afterwards is
		// sent with threeWay "2shortest".
		plans.findViewById(R.id.bn_less_walk).performClick();
		await(() -> "shortest".equals(plans.routeManager.getCurrentSortKey()));
		assertFalse(plans.routeEntities.isEmpty());
		String line = plans.routeEntities.get(0).getLine();
		((ListView) plans.findViewById(R.id.lv_bus_plan)).performItemClick(null, 0, 0);
		Intent started = started(plans, BusRouteDetailActivity.class);
		assertEquals("2shortest", started.getStringExtra("threeWay"));

		BusRouteDetailActivity steps = Robolectric.buildActivity(BusRouteDetailActivity.class, started).setup().get();
		assertEquals(line, text(steps, R.id.tv_brief));
		// Row 1 of a plan's steps is the boarding step.
		RoutePoint boarding = steps.routeAdapter.getPoint(1);
		assertTrue(boarding.getGuide().startsWith("乘坐"));
		ConnectivityManager network = (ConnectivityManager) steps.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Unlike the driving test, wifi is set as connected here, so the step click opens the map
		// at once with index 1 and routeType 204.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		for (NetworkInfo info : network.getAllNetworkInfo()) {
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		((ListView) steps.findViewById(R.id.lv_route_detail)).performItemClick(null, 1, 1);
		Intent map = shadowOf(steps).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(101, map.getIntExtra("status", 0));
		assertEquals(1, map.getIntExtra("index", 0));
		assertEquals(204, map.getIntExtra("routeType", 0));
	}

	@Test
	public void drivingRouteIsCollectedOnce() throws Exception {
		SelfDrivingRouteDetailActivity detail = search(SelfDrivingRouteDetailActivity.class, R.id.bn_self_driving);
		// The second click on collect must be refused; the stored favourite holds the start and
		// end names and trip mode 0 for driving.
		footer(detail, R.id.btn_drive_footer_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		footer(detail, R.id.btn_drive_footer_collect).performClick();
		assertEquals("不可以重复收藏", ShadowToast.getTextOfLatestToast());
		DBRouteFavEntity saved = PrefKeys.storage.getRouteFavorites().get(0);
		assertEquals("天安门", saved.getStart());
		assertEquals("雍和宫", saved.getEnd());
		assertEquals(0, saved.getTripMode());
	}

	@Test
	public void drivingRouteSharedAfterAStrategyChangeIsTheOneShown() throws Exception {
		SelfDrivingRouteDetailActivity detail = search(SelfDrivingRouteDetailActivity.class, R.id.bn_self_driving);
		detail.findViewById(R.id.bn_less_distance).performClick();
		await(() -> text(detail, R.id.tv_time).startsWith("较短路线方案："));
		// The expected SMS body is the start name, a comma, every guide joined with no separator,
		// the end name and the suffix, so the body must match the route points shown after the
		// strategy change.
		StringBuilder guides = new StringBuilder();
		for (RoutePoint point : detail.routePoints) {
			guides.append(point.getGuide());
		}
		footer(detail, R.id.btn_drive_footer_message).performClick();
		assertEquals("天安门," + guides + "雍和宫-来自【我秀中国实景地图】",
				shadowOf(detail).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void drivingRouteIsSharedBySmsAndWeChat() throws Exception {
		SelfDrivingRouteDetailActivity detail = search(SelfDrivingRouteDetailActivity.class, R.id.bn_self_driving);
		footer(detail, R.id.btn_drive_footer_message).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS Intent goes to "smsto:" with no number, and the body starts with the start name
		// and the first guide and ends with the last guide and the end name.
		assertEquals("smsto:", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		assertTrue(body.startsWith("天安门,起点从起点出发"));
		assertTrue(body.endsWith("终点雍和宫-来自【我秀中国实景地图】"));

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new android.content.pm.ApplicationInfo();
		weChat.applicationInfo.packageName = weChat.packageName;
		weChat.applicationInfo.nonLocalizedLabel = "微信";
		shadowOf(detail.getPackageManager()).installPackage(weChat);
		// Cleared so the single click must add exactly one message, whose text equals the SMS
		// body.
		WXAPIFactory.sent.clear();
		footer(detail, R.id.btn_drive_footer_weixin).performClick();
		assertEquals(1, WXAPIFactory.sent.size());
		assertEquals(body, ((WXTextObject) WXAPIFactory.sent.get(0).message.mediaObject).text);
	}
}
