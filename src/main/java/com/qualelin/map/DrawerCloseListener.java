/*
 * When the sliding drawer closes, hides its content and shows its handle again. This is the
 * reverse of what DrawerOpenListener does on opening.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.SlidingDrawer;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

	DrawerCloseListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed() {
		activity.slidingDrawer.getContent().setVisibility(View.INVISIBLE);
		activity.slidingDrawer.getHandle().setVisibility(View.VISIBLE);
	}

	final MapViewActivity activity;
}
