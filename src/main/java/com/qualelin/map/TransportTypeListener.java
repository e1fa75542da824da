/*
 * Handles the result of a change in bus routing preference: hides the loading dialog, highlights
 * the matching one of three preference buttons, then replaces the activity's route list with the
 * manager's current routes and redraws it.
 */
package com.qualelin.map;

import com.qualelin.map.location.StringCallback;

class TransportTypeListener implements StringCallback {
  final BusPlanActivity activity;

  TransportTypeListener(BusPlanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(String resultString) {
    if (this.activity.loadingDialog != null) {
      this.activity.loadingDialog.dismiss();
    }
    // resultString must be non-null; an unrecognised value leaves all three button colours as they
    // were.
    if (resultString.equals("subway")) {
      this.activity.moreFastButton.setBackgroundResource(R.color.newRedColor);
      this.activity.lessChargeButton.setBackgroundResource(R.color.newGreyColor);
      this.activity.lessWalkButton.setBackgroundResource(R.color.newGreyColor);
    } else if (resultString.equals("nonstop")) {
      this.activity.moreFastButton.setBackgroundResource(R.color.newGreyColor);
      this.activity.lessChargeButton.setBackgroundResource(R.color.newRedColor);
      this.activity.lessWalkButton.setBackgroundResource(R.color.newGreyColor);
    } else if (resultString.equals("shortest")) {
      this.activity.moreFastButton.setBackgroundResource(R.color.newGreyColor);
      this.activity.lessChargeButton.setBackgroundResource(R.color.newGreyColor);
      this.activity.lessWalkButton.setBackgroundResource(R.color.newRedColor);
    }
    // Clearing before adding replaces rather than appends, so the list shows only the latest
    // routes.
    this.activity.routeEntities.clear();
    this.activity.routeEntities.addAll(this.activity.routeManager.getBusRoutes());

    this.activity.planAdapter.notifyDataSetChanged();
  }
}
