/*
 * Drives PoiDetailActivity under Robolectric: each test opens the screen with a PoiPoint in the
 * "poiPoint" extra, clicks one of its controls and checks the Intent it started, the dialog or
 * toast it showed, or what reached PrefKeys.storage. The servers are started once for the class,
 * and StubServers.settle runs after every test so a reply still pending cannot reach the next one.
 * The open, search, searchScreen, await and next helpers come from SearchScreensTest, and the
 * SearchManager singleton's listener is reset before each test because that state outlives a
 * single screen.
 */
package com.qualelin.map;

import static com.qualelin.map.SearchScreensTest.await;
import static com.qualelin.map.SearchScreensTest.next;
import static com.qualelin.map.SearchScreensTest.open;
import static com.qualelin.map.SearchScreensTest.search;
import static com.qualelin.map.SearchScreensTest.searchScreen;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.wxapi.PoiDetailActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.j;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/** The POI detail screen (wxapi/PoiDetailActivity) against the map-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailScreenTest {

	@BeforeClass
	public static void servers() throws Exception {
		StubServers.start();
	}

	/** The map screen's listener, as in SearchScreensTest. */
	@Before
	public void mapScreenListener() {
		// The SearchManager instance is shared across tests and other screens replace or clear its
		// listener (the bus-station test relies on this), so a no-op listener is set again before
		// each test.
		SearchManager.getInstance(RuntimeEnvironment.getApplication()).setProgressListener(points -> {
		});
	}

	/**
	 * Every place built here sits in 北京市 at the same coordinates; the bus-station test passes type
	 * 1 and expects a list of lines, while the other tests pass type 0.
	 */
	private static PoiPoint place(String name, int type) {
		PoiPoint p = new PoiPoint();
		p.setName(name);
		p.setCity("北京市");
		p.setType(type);
		p.setLongitude(116.4113);
		p.setLatitude(39.9079);
		return p;
	}

	/**
	 * Supplies the keyword and city extras along with the POI but no "index" extra, unlike the
	 * screen opened from a search result.
	 */
	private static PoiDetailActivity detail(PoiPoint poi) {
		return open(PoiDetailActivity.class, new Intent().putExtra("poiPoint", poi).putExtra("keyWord", "王府井")
				.putExtra("selectCity", "北京市"));
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
	 * layout lacks it.
	 */
	private static String text(PoiDetailActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	@Test
	public void aResultRowsDetailShowsThePlaceOnTheMapAndInStreetView() throws Exception {
		// Goes through the real search and results screens so the POI carries the address and
		// phone from the server; clicking row 0 starts the detail, and the PoiPoint is read back
		// out of that Intent.
		PoiResultActivity3 results = open(PoiResultActivity3.class, search(searchScreen(), "王府井百货大楼"));
		((ListView) results.findViewById(R.id.lv_search_result)).performItemClick(null, 0, 0);
		PoiPoint poi = (PoiPoint) shadowOf(results).getNextStartedActivity().getSerializableExtra("poiPoint");
		// as the map screen's listener marks a point that has street view
		poi.setTvFlag(1);
		// The detail is opened by hand, not from the results screen, so the street-view flag can
		// be set first; index 0 matches the clicked row.
		PoiDetailActivity screen = open(PoiDetailActivity.class, new Intent().putExtra("poiPoint", poi).putExtra("index", 0)
				.putExtra("keyWord", "王府井百货大楼").putExtra("selectCity", "北京市"));
		assertEquals("位置:王府井百货大楼", text(screen, R.id.tv_name));
		assertEquals("地址:王府井大街255号", text(screen, R.id.tv_address));
		assertEquals("电话:010-65126677", text(screen, R.id.tv_telephone));

		// The map button and the street-view button both send status 100; they differ only in
		// mapStatus, 101 for the map and 103 for street view.
		screen.findViewById(R.id.bn_map).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(100, map.getIntExtra("status", 0));
		assertEquals(101, map.getIntExtra("mapStatus", 0));
		assertEquals(poi.getName(), ((PoiPoint) map.getSerializableExtra("poiPoint")).getName());

		screen.findViewById(R.id.bn_enter_streetview).performClick();
		Intent streetView = shadowOf(screen).getNextStartedActivity();
		assertEquals(100, streetView.getIntExtra("status", 0));
		assertEquals(103, streetView.getIntExtra("mapStatus", 0));
	}

	@Test
	public void startAndDestinationOpenTheRouteScreen() {
		// Set-start opens RouteFromPoiDetailActivity with status 108 and the POI as startPoiPoint;
		// set-destination passes the POI only as destPoiPoint.
		PoiDetailActivity screen = detail(place("王府井百货大楼", 0));
		screen.findViewById(R.id.ib_set_start).performClick();
		Intent start = shadowOf(screen).getNextStartedActivity();
		assertEquals(RouteFromPoiDetailActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(108, start.getIntExtra("status", 0));
		assertEquals("王府井百货大楼", ((PoiPoint) start.getSerializableExtra("startPoiPoint")).getName());

		screen.findViewById(R.id.ib_set_dest).performClick();
		Intent dest = shadowOf(screen).getNextStartedActivity();
		assertEquals("王府井百货大楼", ((PoiPoint) dest.getSerializableExtra("destPoiPoint")).getName());
		assertFalse(dest.hasExtra("startPoiPoint"));
	}

	@Test
	public void collectSavesTheFavouriteOnce() {
		PoiDetailActivity screen = detail(place("北京饭店", 0));
		// The same name and OK click are repeated: the first pass stores the favourite, the second
		// must be refused with the duplicate toast, and the dialog is prefilled with the name both
		// times.
		for (String toast : new String[] { "收藏成功", "不可以重复收藏" }) {
			screen.findViewById(R.id.ib_collect).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("北京饭店", ((TextView) dialog.findViewById(R.id.et_dialog)).getText().toString());
			dialog.findViewById(R.id.btn_ok).performClick();
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
		// Checks the stored favourites as well as the toast; any entry with the name counts, since
		// earlier tests may have stored others.
		boolean saved = false;
		for (PoiPoint p : PrefKeys.storage.getPoiFavorites()) {
			saved |= p.getName().equals("北京饭店");
		}
		assertTrue(saved);
	}

	@Test
	public void shareSendsTheTextBySmsAndToWeChat() {
		PoiPoint poi = place("北京饭店", 0);
		poi.setAddress("东长安街33号");
		PoiDetailActivity screen = detail(poi);
		// Without the package installed only the SMS path is used; the body is name, a comma, the
		// address and a fixed suffix.
		screen.findViewById(R.id.tv_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_message).performClick();
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("北京饭店,东长安街33号-来自【示例地图】", sms.getStringExtra("sms_body"));

		// Registers a package named com.tencent.mm with Robolectric's package manager so the
		// screen's WeChat option goes ahead; the message is then read from the last entry of
		// WXAPIFactory.sent, because the list is not cleared here.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new ApplicationInfo();
		weChat.applicationInfo.packageName = weChat.packageName;
		shadowOf(screen.getPackageManager()).installPackage(weChat);
		screen.findViewById(R.id.tv_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.rl_share_wx).performClick();
		j sent = WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		assertEquals("北京饭店,东长安街33号-来自【示例地图】", sent.message.title);
		assertEquals("http://www.mapshare.example", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
	}

	@Test
	public void aBusStationListsItsLinesAndOpensALine() throws Exception {
		// Built through an ActivityController instead of open so the test can pause and resume the
		// screen around the route screen.
		ActivityController<PoiDetailActivity> controller = Robolectric.buildActivity(PoiDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PoiDetailActivity.class).putExtra("poiPoint", place("王府井", 1))
						.putExtra("keyWord", "王府井").putExtra("selectCity", "北京市")).setup();
		PoiDetailActivity screen = controller.get();
		ListView lines = screen.findViewById(R.id.lv_bus);
		// The line list fills asynchronously from the server reply, so the test polls until the
		// adapter has rows.
		await(() -> lines.getAdapter().getCount() > 0);
		assertEquals("共有" + lines.getAdapter().getCount() + "条公交线路", text(screen, R.id.tv_num_busline));
		String line = (String) lines.getAdapter().getItem(0);
		// Either line name is accepted as the first row.
		assertTrue(line.startsWith("1路") || line.startsWith("地铁1号线"));

		// 设为起点 and back: the route screen sets and clears the shared state listener meanwhile
		screen.findViewById(R.id.ib_set_start).performClick();
		// Pausing, fully setting up and pausing the route screen, then resuming, replays leaving
		// and returning; a click on a line must still start the bus-line screen after the shared
		// listener was replaced and cleared.
		controller.pause();
		Robolectric.buildActivity(RouteFromPoiDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().pause();
		controller.resume();
		lines.performItemClick(null, 0, 0);
		Intent detail = next(screen);
		assertEquals(BusLineDetailFromPoiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("王府井", ((PoiPoint) detail.getSerializableExtra("poiPoint")).getName());
		assertEquals("北京市", detail.getStringExtra("selectCity"));
	}

	@Test
	public void aDetailOpenedWithoutAPlaceShowsThePlainLayoutEmpty() {
		// An empty Intent has no poiPoint extra: the name field stays empty and the layout shown
		// has no tv_station view.
		PoiDetailActivity screen = open(PoiDetailActivity.class, new Intent());
		assertEquals("", text(screen, R.id.tv_name));
		assertNull(screen.findViewById(R.id.tv_station));
	}
}
