/*
 * Opens the bus route detail screen once a plan is chosen, passing the route's endpoints, points
 * of interest, strategy and position as extras.
 */
package com.qualelin.map;

import android.content.Intent;

import com.qualelin.map.location.OnActionListener;

class RouteDetailLauncher implements OnActionListener {
  final BusPlanActivity activity;

  RouteDetailLauncher(BusPlanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAction() {
    if (this.activity.loadingDialog != null) {
      this.activity.loadingDialog.dismiss();
    }
    Intent intent = new Intent();
    intent.putExtra("startLonLat", this.activity.startLonLat);
    intent.putExtra("endLonLat", this.activity.destLonLat);
    intent.putExtra("startPoiPoint", this.activity.startPoi);
    intent.putExtra("destPoiPoint", this.activity.destPoi);

    // The strategy travels under the key threeWay and the route status under busPosition.
    intent.putExtra("threeWay", this.activity.strategy);
    intent.putExtra("busPosition", this.activity.routeStatus);
    intent.setClass(this.activity, BusRouteDetailActivity.class);
    // Request code 0 sends the detail screen's result back to the plan activity's
    // onActivityResult.
    this.activity.startActivityForResult(intent, 0);
  }
}
