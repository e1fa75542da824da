/*
 * Builds a PullRefreshListView of n rows inside a plain activity, with a listener that records
 * "refresh" or "loadMore" in calls. drag feeds it synthetic touch events directly through
 * onTouchEvent. One test checks that a long downward swipe calls the listener only when the list
 * is at its top. The other checks that a downward swipe during a footer load still lets
 * refreshComplete hide the footer.
 */
package com.qualelin.map.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import com.qualelin.map.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull-to-load list of the result screen: which pulls call the listener, and how it resets. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshListViewTest {
	/**
	 * A new test instance is made per test method, so each test starts with no calls.
	 */
	final List<String> calls = new ArrayList<String>();

	PullRefreshListView list(int rows) {
		Activity activity = Robolectric.setupActivity(Activity.class);
		PullRefreshListView list = new PullRefreshListView(activity);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < rows; i++) items.add("row " + i);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		list.setOnRefreshListener(new RefreshListener() {
			public void onRefresh() { calls.add("refresh"); }
			public void onLoadMore() { calls.add("loadMore"); }
		});
		activity.setContentView(list);
		// The explicit 480 by 800 measure and layout give the rows positions, so
		// getFirstVisiblePosition and the footer view reflect a real layout.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	/** A finger put down at from, moved through each y of to in turn, and lifted. */
	static void drag(PullRefreshListView list, int from, int... to) {
		// All events share one down time. The moves carry a time of down + 10 and the lift down +
		// 20, at the last y given.
		long down = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, from, 0));
		// Each y becomes its own MOVE event, so the list sees the pull in steps, not as a jump.
		for (int y : to) list.onTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 100, to[to.length - 1], 0));
	}

	@Test
	public void aLongSwipeDownCallsTheListenerOnlyAtTheTopOfTheList() {
		PullRefreshListView list = list(200);
		// Row 100 is selected, and the looper is idled so the selection applies. The assert then
		// confirms the list is away from its top.
		list.setSelection(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		// A 600-pixel swipe down, from 100 through 150 and 500 to 700, made mid-list, must call
		// nothing.
		drag(list, 100, 150, 500, 700);
		assertEquals(new ArrayList<String>(), calls);
		// at the top the same swipe is a pull
		list.setSelection(0);
		// After the list is moved back to row 0, the same swipe counts as a pull. Only the number
		// of calls is checked, not which callback ran.
		shadowOf(Looper.getMainLooper()).idle();
		drag(list, 100, 150, 500, 700);
		assertEquals(1, calls.size());
	}

	@Test
	public void aSwipeDownDuringAFooterLoadLetsTheLoadEndHideTheFooter() {
		PullRefreshListView list = list(3);
		// An idle scroll state is reported by hand, with only three rows in the list.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The footer is the adapter's last item, so the count here includes it.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		// A swipe up from 700 to 300 must make exactly one call and leave the footer's bottom
		// padding at 0.
		drag(list, 700, 650, 300);
		assertEquals(1, calls.size());
		assertEquals(0, footer.getPaddingBottom());
		// the finger goes down the list while the page is loading
		drag(list, 300, 400);
		list.refreshComplete();
		// After a downward swipe during the load, refreshComplete must still give the footer a
		// negative bottom padding and hide its progress bar.
		assertTrue(footer.getPaddingBottom() < 0);
		assertEquals(View.GONE, footer.findViewById(R.id.foot_progressBar).getVisibility());
	}
}
