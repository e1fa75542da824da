/*
 * When the sliding drawer opens, shows its content in place of the handle. It then displays a
 * waiting text with progress and asks searchManager for POIs around the monkey button's map point.
 * PoiSearchResultListener later replaces the text, sets the tag and hides the progress.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.ellaza.android.maps.MapView;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

	DrawerOpenListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened() {
		activity.slidingDrawer.getContent().setVisibility(View.VISIBLE);
		activity.slidingDrawer.getHandle().setVisibility(View.INVISIBLE);

		// 初始化搜索框
		activity.drawerContextText.setTag(null);
		// The tag was cleared just before this, so no POI from an earlier search stays attached to
		// the text view.
		activity.drawerContextText.setText("正在查找，请稍候");
		activity.detailProgress.setVisibility(View.VISIBLE);

		// The point is read from the monkey button's map layout params and can be null before the
		// button has been placed.
		com.ellaza.android.maps.GeoPoint geopoint = ((MapView.LayoutParams) activity.monkeyButton
				.getLayoutParams()).point;
		// Without a point on the monkey button no search starts, and the placeholder text and
		// progress are cleared.
		if (geopoint != null) {
			activity.searchManager.requestPoiService(geopoint);
		} else {
			activity.detailProgress.setVisibility(View.GONE);
			activity.drawerContextText.setText("");
			Toast.makeText(activity, "很抱歉，没有位置信息，请稍候再试", Toast.LENGTH_SHORT)
					.show();
		}
	}

	final MapViewActivity activity;
}
