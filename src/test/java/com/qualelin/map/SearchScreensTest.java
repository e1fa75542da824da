/*
 * Drives the search screen, its nearby-category grid, the subcategory list and the paged result
 * screen under Robolectric, with every reply coming from the stub servers. The servers start once
 * for the class and are settled after each test. Each test opens a screen with open(), acts on its
 * views, and then uses next() or await() to pump the main looper until a reply has been handled.
 * Results are read from the intents a screen starts. Those intents are then opened as screens of
 * their own, so a test follows the same chain of screens a user would. Before any screen is built,
 * each test puts a no-op progress listener on the shared SearchManager.
 */
package com.qualelin.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.location.SearchManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

/** The keyword, nearby and paged-result screens against the map-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

	@BeforeClass
	public static void servers() throws Exception {
		// Started once per class; between tests only settle() runs, so the servers keep running
		// across the whole class.
		StubServers.start();
	}

	/** The listener the map screen sets on resume (it marks which result points have street view). */
	@Before
	public void mapScreenListener() {
		// SearchManager is obtained per application and shared across screens, so the listener
		// left by an earlier screen or test would otherwise stay; each test starts from this no-op
		// one.
		SearchManager.getInstance(RuntimeEnvironment.getApplication()).setProgressListener(points -> {
		});
	}

	/** Idles the main looper until the condition holds, as replies come from worker threads. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of idle plus a 20 ms sleep, about ten seconds. The condition is
		// tested before each round, so one that already holds costs nothing. Idling runs
		// main-thread work that has been posted, and the sleep gives the worker threads time.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// After the 500th round the loop stops without testing again, so this final check still
		// passes a condition that became true during the last sleep.
		assertTrue("no reply", done.getAsBoolean());
	}

	/**
	 * Depth-first, pre-order search that returns the first view of the type, the root included. It
	 * returns null when nothing matches, and the callers dereference the result, so they assume
	 * the layout holds one.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The next screen the activity starts, once a reply has made it start one. */
	static Intent next(Activity activity) throws InterruptedException {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns. The array keeps the first one
		// found, and the null check short-circuits, so the final call from await does not throw it
		// away.
		await(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass changes the given intent in place, so an intent taken from another screen can
		// be opened directly. setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	static SearchFromPoiDetailActivity searchScreen() {
		return open(SearchFromPoiDetailActivity.class, new Intent());
	}

	/** Types the keyword, taps search and returns what the screen starts. */
	static Intent search(SearchFromPoiDetailActivity screen, String keyword) throws InterruptedException {
		((TextView) screen.findViewById(R.id.act_search)).setText(keyword);
		// Returns only once the screen has started something; a keyword that starts nothing makes
		// await fail.
		screen.findViewById(R.id.bn_search).performClick();
		return next(screen);
	}

	private static ListView suggestions(Activity screen) {
		// The first ListView under the pager; the tests use it both for live suggestions and for
		// the stored history.
		return find(screen.findViewById(R.id.pager), ListView.class);
	}

	private static String row(ListView list, int position) {
		Object item = list.getAdapter().getItem(position);
		// Rows are either PoiPoint or AssociateData; any other item type throws
		// ClassCastException.
		return item instanceof PoiPoint ? ((PoiPoint) item).getName() : ((AssociateData) item).getName();
	}

	@After
	public void settle() throws Exception {
		StubServers.settle();
	}

	/**
	 * Typing shows matching suggestions, a search opens the results with the keyword and city, and
	 * a new screen then lists that keyword first in its history until its delete button removes
	 * it.
	 */
	@Test
	public void keywordSearchSuggestsOpensTheResultsAndKeepsHistory() throws Exception {
		SearchFromPoiDetailActivity screen = searchScreen();
		// This city is the one the results intent carries later.
		assertEquals("北京市", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
		AutoCompleteTextView input = screen.findViewById(R.id.act_search);
		ListView list = suggestions(screen);
		input.setText("王府");
		// Suggestions arrive after a round trip, so the test waits for the adapter to fill.
		await(() -> list.getAdapter().getCount() > 0);
		assertTrue(row(list, 0).contains("王府"));

		Intent results = search(screen, "王府井");
		assertEquals(PoiResultActivity3.class.getName(), results.getComponent().getClassName());
		assertEquals("王府井", results.getStringExtra("keyWord"));
		assertEquals("北京市", results.getStringExtra("selectCity"));

		// A fresh screen reads back the history that the previous search stored.
		SearchFromPoiDetailActivity again = searchScreen();
		ListView history = suggestions(again);
		assertEquals("王府井", row(history, 0));
		// The row view is built straight from the adapter, so its delete button can be clicked
		// without a layout pass.
		View first = history.getAdapter().getView(0, null, history);
		first.findViewById(R.id.ib_del).performClick();
		// Every remaining row is checked, not just the first, so the keyword must be gone from the
		// whole list.
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			assertNotEquals("王府井", row(history, i));
		}
	}

	@Test
	public void emptyOrUnmatchedKeywordGivesTheScreensMessage() throws Exception {
		SearchFromPoiDetailActivity screen = searchScreen();
		// With the input still empty, the check happens before any request, so the toast is there
		// without waiting.
		screen.findViewById(R.id.bn_search).performClick();
		assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

		((TextView) screen.findViewById(R.id.act_search)).setText("无此地点");
		screen.findViewById(R.id.bn_search).performClick();
		// The unmatched keyword is sent, and its toast appears only once the reply is handled; no
		// screen is started.
		await(() -> "很抱歉，没有任何查询结果".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void categoryAroundAPointListsItsPlacesNearestFirst() throws Exception {
		// The point the search screen is opened from, used as the centre of the nearby search.
		PoiPoint store = new PoiPoint();
		store.setName("王府井百货大楼");
		store.setCity("北京市");
		store.setLongitude(116.4115);
		store.setLatitude(39.9149);
		SearchFromPoiDetailActivity screen = open(SearchFromPoiDetailActivity.class,
				new Intent().putExtra("poiPoint", store).putExtra("isFromPoiDetail", true));
		assertEquals("周边", ((TextView) screen.findViewById(R.id.tv_search)).getText().toString());
		GridView grid = find(screen.findViewById(R.id.pager), GridView.class);
		// A category's index in AppState.poiCategories is its grid position; it is passed as both
		// position and id.
		int food = java.util.Arrays.asList(AppState.poiCategories).indexOf("美食");
		grid.performItemClick(null, food, food);
		Intent results = next(screen);
		assertEquals("北京市", results.getStringExtra("selectCity"));
		ListView list = open(PoiResultActivity3.class, results).findViewById(R.id.lv_search_result);
		assertEquals("东来顺(王府井店)", row(list, 0));

		// The last cell opens the category screen instead of searching, so its intent is already
		// queued and needs no await.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		Intent more = shadowOf(screen).getNextStartedActivity();
		assertEquals(AroundDetailActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(116.4115, more.getDoubleExtra("longitude", 0), 1e-9);
		assertEquals("北京市", more.getStringExtra("city"));
	}

	@Test
	public void aroundCategoryRowReusedByTheGridShowsItsNewCategory() throws Exception {
		SearchFromPoiDetailActivity screen = open(SearchFromPoiDetailActivity.class, new Intent());
		GridView grid = find(screen.findViewById(R.id.pager), GridView.class);
		// Positions 0 and 1 get fresh views, then position 2 is bound into the first view as a
		// recycled convertView. The second view must keep its own text, which shows the two views
		// hold no shared row state.
		View first = grid.getAdapter().getView(0, null, grid);
		View second = grid.getAdapter().getView(1, null, grid);
		grid.getAdapter().getView(2, first, grid);
		assertEquals(AppState.poiCategories[2], ((TextView) first.findViewById(R.id.tv_item_around_recommend)).getText().toString());
		assertEquals(AppState.poiCategories[1], ((TextView) second.findViewById(R.id.tv_item_around_recommend)).getText().toString());
	}

	@Test
	public void aroundDetailSearchesTheSubcategoryAndOpensItsResults() throws Exception {
		AroundDetailActivity around = open(AroundDetailActivity.class, new Intent()
				.putExtra("longitude", 116.4115).putExtra("latitude", 39.9149).putExtra("city", "北京市"));
		ExpandableListView categories = around.findViewById(R.id.lv_around);
		// 综合商场 → 超市
		categories.performItemClick(null, 4, 4);
		// This second flat position is counted after the first click has changed what is expanded,
		// so the two clicks must stay in this order.
		categories.performItemClick(null, 6, 6);
		Intent results = next(around);
		assertEquals("北京市", results.getStringExtra("selectCity"));
		ListView list = open(PoiResultActivity3.class, results).findViewById(R.id.lv_search_result);
		assertEquals("物美超市(东单店)", row(list, 0));
	}

	@Test
	public void resultsPageForwardAndBackOpenADetailAndShowOnTheMap() throws Exception {
		Intent opened = search(searchScreen(), "王府井");
		PoiResultActivity3 results = open(PoiResultActivity3.class, opened);
		ListView list = results.findViewById(R.id.lv_search_result);
		TextView page = results.pageText;
		// The label reads current/total; the stub reply for this keyword has two pages, and the
		// second holds 3 rows.
		assertEquals("1/2", page.getText().toString());
		String top = row(list, 0);

		// Each page is a new request, so the test waits on the label rather than on the click.
		results.nextPageButton.performClick();
		await(() -> "2/2".equals(page.getText().toString()));
		assertEquals(3, results.adapter.getCount());
		results.previousPageButton.performClick();
		await(() -> "1/2".equals(page.getText().toString()));
		// Paging back reloads page 1 with the same top row.
		assertEquals(top, row(list, 0));

		list.performItemClick(null, 2, 2);
		Intent detail = shadowOf(results).getNextStartedActivity();
		assertEquals("com.qualelin.map.wxapi.PoiDetailActivity", detail.getComponent().getClassName());
		assertEquals(row(list, 2), ((PoiPoint) detail.getSerializableExtra("poiPoint")).getName());
		// The detail gets both the clicked row's point and its position.
		assertEquals(2, detail.getIntExtra("index", -1));

		results.findViewById(R.id.bn_map).performClick();
		Intent map = shadowOf(results).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(100, map.getIntExtra("status", 0));
		assertEquals(101, map.getIntExtra("mapStatus", 0));
		assertEquals("王府井", map.getStringExtra("keyWord"));
		// The map button passes the first row of the current page as the point to show.
		assertEquals(top, ((PoiPoint) map.getSerializableExtra("poiPoint")).getName());
	}

	@Test
	public void aKeywordWithALineNumberShowsTheLinesAboveThePlaces() throws Exception {
		Intent opened = search(searchScreen(), "103");
		// Kept as a controller so the results screen can be paused and resumed around the detail
		// screen's lifecycle.
		ActivityController<PoiResultActivity3> controller = Robolectric.buildActivity(PoiResultActivity3.class,
				opened.setClass(RuntimeEnvironment.getApplication(), PoiResultActivity3.class)).setup();
		PoiResultActivity3 results = controller.get();
		assertTrue(results.busLine1Text.getText().toString().startsWith("103路"));
		assertTrue(results.busLine2Text.getText().toString().startsWith("103路"));

		// a row's detail opened and closed sets its own listener on the shared manager meanwhile
		((ListView) results.findViewById(R.id.lv_search_result)).performItemClick(null, 2, 2);
		controller.pause();
		Robolectric.buildActivity(com.qualelin.map.wxapi.PoiDetailActivity.class, shadowOf(results).getNextStartedActivity())
				.setup().pause().stop().destroy();
		// After resume, the bus-line click must still start a screen, which checks the results
		// screen still handles its events once the detail has been destroyed.
		controller.resume();
		results.busLine2Text.performClick();
		Intent line = next(results);
		assertEquals(BusLineDetailFromPoiResultActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("北京市", line.getStringExtra("selectCity"));
	}
}
