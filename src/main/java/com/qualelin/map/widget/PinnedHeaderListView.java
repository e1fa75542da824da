/*
 * List view that can draw a header view pinned over its rows. When a header view is present,
 * onMeasure sizes it, onLayout places it at the top, and updateHeader asks the adapter, which must
 * be a ChildLayoutHelper, whether to show it. dispatchDraw then draws it over the children.
 */
package com.qualelin.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private ChildLayoutHelper adapter;

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public void updateHeader(int position) {
		if (headerView != null) {
			// Only span 2 shows the header. Other values hide it.
			switch (adapter.getSpan(position)) {
			case 2:
				int top = 0;
				int firstViewBottom = getChildAt(0).getBottom();
				int headerHeight = headerView.getHeight();
				// As the first row's bottom rises above the header height, the header is pushed
				// up, e.g. bottom 30 with height 50 gives top -20.
				if (firstViewBottom < headerHeight) {
					top = firstViewBottom - headerHeight;
				}

				// The adapter fills the header with the content for this position before it is
				// placed.
				adapter.placeChild(headerView, position);

				// The header is laid out again only when its top has moved.
				if (headerView.getTop() != top) {
					headerView.layout(0, top, headerWidth, this.headerHeight + top);
				}
				headerVisible = true;
				break;
			default:
				headerVisible = false;
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// The header is drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			updateHeader(getFirstVisiblePosition());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any adapter passed here must implement ChildLayoutHelper, or this cast throws
		// ClassCastException.
		this.adapter = ((ChildLayoutHelper) adapter);
	}

}
