/*
 * On each location refresh, replaces AppState.currentLocation with a new PoiPoint built from the
 * overlay's current fix. It takes the coordinates, the city and address from the fix's extras, an
 * empty name and a fixed nickname, and is flagged as my location. If nothing is saved on the
 * activity, bubbles are hidden and the map moves to the location. If the saved entity is a search,
 * only the POI bubble is hidden.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.overlay.OnRefreshListener;

class LocationCallback implements OnRefreshListener {

	LocationCallback(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.locationOverlay.getMyLocation().getExtras()
				.getString("address");

		AppState.currentLocation = new PoiPoint();
		AppState.currentLocation.setLongitude(activity.locationOverlay.getMyLocation()
				.getLongitude());
		AppState.currentLocation.setLatitude(activity.locationOverlay.getMyLocation()
				.getLatitude());
		AppState.currentLocation.setCity(activity.locationOverlay.getMyLocation()
				.getExtras().getString("city"));
		// The name starts empty; PoiNameUpdateListener later copies a POI's name into it.
		AppState.currentLocation.setName("");
		AppState.currentLocation.setAddress(activity.locationOverlay.getMyLocation()
				.getExtras().getString("address"));
		AppState.currentLocation.setNickName("我的位置");
		AppState.currentLocation.setIsMyLocation(true);

		// Any other saved entity, such as the route set by RouteDetailListener, leaves the view
		// unchanged.
		if (activity.savedEntity == null) {
			// 还没有任一实体 隐藏气泡
			activity.hideBubble();
			activity.locationOverlay.moveToLocation();

		} else if (activity.savedEntity instanceof SearchSaveEntity) {
			activity.poiBubble.setVisibility(View.GONE);
		}
	}

	final MapViewActivity activity;
}
