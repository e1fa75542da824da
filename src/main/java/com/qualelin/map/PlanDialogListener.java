/*
 * Dismisses the activity's loading dialog when the watched operation starts or fails; onFinish
 * does nothing.
 */
package com.qualelin.map;

import com.qualelin.map.location.OnStateListener;

class PlanDialogListener implements OnStateListener {
  final BusPlanActivity activity;

  PlanDialogListener(BusPlanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStart() {
    // The dialog may never have been created, so it is only dismissed when present.
    if (this.activity.loadingDialog != null) {
      this.activity.loadingDialog.dismiss();
    }
  }

  @Override
  public void onError() {
    if (this.activity.loadingDialog != null) {
      this.activity.loadingDialog.dismiss();
    }
  }

  @Override
  public void onFinish() {
  }
}
