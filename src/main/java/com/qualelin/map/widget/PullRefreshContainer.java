/*
 * Lets the user drag the wrapped ListView past an edge. onInterceptTouchEvent claims the gesture,
 * onTouchEvent moves the content and updates the footer tip, and the state field decides whether
 * touches are swallowed; the adapter observer also reads that field.
 */
package com.qualelin.map.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.R;

/**
 * Holds a list that can be pulled past its bottom (or top). A pull released beyond ratio times the
 * height asks loadMoreListener; unless it answers true, the list stays pulled and "refreshing"
 * until the list's data changes.
 */
public class PullRefreshContainer extends FrameLayout {

	private static final int PULLING = 5;
	private static final int LOADING = 2;
	private static final int NORMAL = 6;

	int state;
	private float ratio;
	private ListView listView;
	private TextView tipsView;
	private float downY;
	private boolean pullUp;
	private final int touchSlop;
	private final RefreshHandler handler = new RefreshHandler(this);
	public PullCheck loadMoreListener;

	public PullRefreshContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tipsView = new TextView(getContext());
		tipsView.setGravity(Gravity.CENTER);
		tipsView.setPadding(0, 16, 0, 16);
		tipsView.setText(R.string.pullup_refresh);
		listView.addFooterView(tipsView, null, false);
		// The observer is registered only if an adapter is already set, so set the adapter before
		// calling this method.
		if (listView.getAdapter() != null) {
			listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// A data change ends a loading pull by messaging the handler; in any other
					// state it is ignored.
					if (state == LOADING) {
						handler.sendEmptyMessage(0);
					}
				}
			});
		}
	}

	void reset() {
		scrollTo(0, 0);
		tipsView.setText(R.string.pullup_refresh);
	}

	private boolean atEdge(boolean up) {
		if (!(listView instanceof ScrollEdgeCheck)) {
			return false;
		}
		ScrollEdgeCheck check = (ScrollEdgeCheck) listView;
		// A pull up (finger moving up, so dy is positive) needs the list at its bottom; a pull
		// down needs it at its top.
		return up ? check.isAtBottom() : check.isAtTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			float dy = downY - ev.getY();
			if (state != LOADING && Math.abs(dy) > touchSlop && atEdge(dy > 0)) {
				pullUp = dy > 0;
				state = PULLING;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != PULLING) {
			// While loading, every touch is swallowed so the list cannot move; in any other
			// non-pulling state the event is declined.
			return state == LOADING;
		}
		float dy = downY - ev.getY();
		// The offset is half the finger travel, clamped to the pull's direction. For example,
		// downY 500 and y 300 give dy 200 and offset 100; with height 800 and ratio 0.1 the limit
		// is 80, so past is true.
		int offset = (int) (pullUp ? Math.max(0, dy) : Math.min(0, dy)) / 2;
		boolean past = Math.abs(offset) > getHeight() * ratio;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollTo(0, offset);
			tipsView.setText(past ? R.string.release_refresh : R.string.pullup_refresh);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (past && loadMoreListener != null) {
				state = LOADING;
				tipsView.setText(R.string.refreshing);
				boolean done = pullUp ? loadMoreListener.canPullUp() : loadMoreListener.canPullDown();
				// An answer of false keeps LOADING and the pulled offset until the data observer
				// resets them; true returns to normal at once.
				if (!done) {
					break;
				}
			}
			state = NORMAL;
			reset();
			break;
		}
		return true;
	}
}
