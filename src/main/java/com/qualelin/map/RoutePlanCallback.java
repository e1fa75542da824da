/*
 * When route planning completes, closes the loading dialog and shows the current route: its
 * self-driving type picks the strategy string, the selected route index, the summary label and
 * which of three buttons turns red, and the step list is replaced.
 */
package com.qualelin.map;

import com.qualelin.map.db.MapUtils;
import com.qualelin.map.location.OnCompleteListener;

class RoutePlanCallback implements OnCompleteListener {
	final SelfDrivingRouteDetailActivity owner;

	RoutePlanCallback(
			SelfDrivingRouteDetailActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		owner.route = owner.routeSearch.getCurrentRoute();
		// Type 0 means less time, 1 less distance, 2 less cost; for example type 1 stores
		// 2less_distance, selects route 1 and turns only lessDistanceButton red.
		int i = owner.route.getSelfDrivingType();
		if (i == 0) {
			owner.routeStrategy = "0less_time";
			owner.routeSearch.selectRoute(0);
			// The label joins a strategy prefix, the distance, a fixed unit text and the route
			// time passed through MapUtils.formatDurationSeconds.
			owner.timeText.setText((new StringBuilder("较短时间方案："))
					.append(owner.route.getDistance()).append("公里,用时")
					.append(MapUtils.formatDurationSeconds(owner.route.getTime()))
					.toString());
			owner.lessTimeButton.setBackgroundResource(R.color.newRedColor);
			owner.lessLossButton.setBackgroundResource(R.color.newGreyColor);
			owner.lessDistanceButton.setBackgroundResource(R.color.newGreyColor);
		} else if (i == 1) {
			owner.routeStrategy = "2less_distance";
			owner.routeSearch.selectRoute(1);
			owner.timeText.setText((new StringBuilder("较短路线方案："))
					.append(owner.route.getDistance()).append("公里,用时")
					.append(MapUtils.formatDurationSeconds(owner.route.getTime()))
					.toString());
			owner.lessTimeButton.setBackgroundResource(R.color.newGreyColor);
			owner.lessLossButton.setBackgroundResource(R.color.newGreyColor);
			owner.lessDistanceButton.setBackgroundResource(R.color.newRedColor);
		} else if (i == 2) {
			owner.routeStrategy = "1less_loss";
			owner.routeSearch.selectRoute(2);
			owner.timeText.setText((new StringBuilder("较少费用方案："))
					.append(owner.route.getDistance()).append("公里,用时")
					.append(MapUtils.formatDurationSeconds(owner.route.getTime()))
					.toString());
			owner.lessTimeButton.setBackgroundResource(R.color.newGreyColor);
			owner.lessLossButton.setBackgroundResource(R.color.newRedColor);
			owner.lessDistanceButton.setBackgroundResource(R.color.newGreyColor);
		}
		// For a type outside 0 to 2, the strategy, label and buttons keep their old values, but
		// the step list is still refreshed.
		owner.routePoints.clear();
		owner.routePoints.addAll(owner.route.getRoutePointList());
		owner.routeAdapter.notifyDataSetChanged();
	}
}
