/*
 * Hides the drawer handle while the sliding drawer is being dragged and shows it again once the
 * scroll ends, so the handle is never visible mid-drag.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.SlidingDrawer;

class DrawerScrollListener implements SlidingDrawer.OnDrawerScrollListener {

	DrawerScrollListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollEnded() {
		activity.slidingDrawer.getHandle().setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollStarted() {
		activity.slidingDrawer.getHandle().setVisibility(View.INVISIBLE);
	}

	final MapViewActivity activity;
}
