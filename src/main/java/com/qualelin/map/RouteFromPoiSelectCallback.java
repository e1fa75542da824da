/*
 * Runs after RouteFromPoiDetailActivity's start and end keyword search returns. It hides both
 * suggestion lists and reads the start and end candidates. With exactly one of each, it stores
 * both points, saves their names to history and requests a route, where progress 0 means drive and
 * 1 means bus. Otherwise it fills startEndPois with the side still to be picked and installs a
 * PoiItemClickListener that carries both lists and the mode.
 */
package com.qualelin.map;

import android.database.SQLException;
import android.view.View;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.OnProgressListener;
import com.qualelin.map.widget.LoadingDialog;

import java.util.List;

class RouteFromPoiSelectCallback implements OnProgressListener {

    final RouteFromPoiDetailActivity activity;

    RouteFromPoiSelectCallback(RouteFromPoiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        activity.startAssociateList.setVisibility(View.GONE);
        activity.destAssociateList.setVisibility(View.GONE);
        // This call has no null check, so loadingDialog must exist whenever this callback fires.
        activity.loadingDialog.dismiss();

        List<PoiPoint> origins = activity.routeSearchManager.getStartPois();
        List<PoiPoint> destinations = activity.routeSearchManager.getEndPois();

        // 起点唯一
        if (origins.size() == 1) {

            // 终点也唯一
            if (destinations.size() == 1) {
                activity.startPoint = origins.get(0);
                activity.endPoint = destinations.get(0);
                // Coordinates are "longitude,latitude" strings. For example, 116.39 and 39.91 give
                // "116.39,39.91".
                activity.startCoordinate =
                        activity.startPoint.getLongitude() + "," + activity.startPoint.getLatitude();
                activity.endCoordinate = activity.endPoint.getLongitude() + "," + activity.endPoint.getLatitude();

                // 把起点和终点添加到历史表里
                try {

                    // The point that stands for the current location is never written to history.
                    if (activity.startPoint.getName() != null && !activity.startPoint.isMyLocation()) {
                        PrefKeys.storage.addHistory(activity.startPoint.getName());
                    }
                    if (activity.endPoint.getName() != null && !activity.endPoint.isMyLocation()) {
                        PrefKeys.storage.addHistory(activity.endPoint.getName());
                    }
                } catch (SQLException e) {
                    // History errors are only printed, so route planning still goes ahead.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }

                // Mode 0 shows the loading dialog and requests a drive route. Mode 1 requests a
                // "subway" bus route in the start point's city. Any other value requests nothing.
                if (progress == 0) {
                    if (activity.loadingDialog == null) {
                        activity.loadingDialog = new LoadingDialog(activity);
                    }
                    activity.loadingDialog.show();
                    activity.routeSearchManager.requestDriveRoute(activity.startCoordinate, activity.endCoordinate, 0, activity.startPoint,
                            activity.endPoint);
                } else if (progress == 1) {
                    // No dialog is shown for the bus request on this path.
                    activity.routeSearchManager.requestBusRoutes(activity.startPoint.getCity(), activity.startCoordinate, activity.endCoordinate, "subway",
                            activity.startPoint, activity.endPoint);
                }
                // Returning skips the list setup below, so no new click listener is installed when
                // both ends are already known.
                return;
            } else {
                activity.startPoint = origins.get(0);
                activity.startCoordinate =
                        activity.startPoint.getLongitude() + "," + activity.startPoint.getLatitude();
                // origins is emptied after its single entry is taken, and this same list is handed
                // to the click listener below.
                origins.clear();
                activity.startEndPois.clear();
                // Only the destination candidates are offered for picking.
                activity.startEndPois.addAll(destinations);
                activity.hintView.setText("请选择终点");
            }
        } else {
            // With several start matches, or none, the starts are listed first. startEndList
            // visibility is not changed here.
            activity.startEndPois.clear();
            activity.startEndPois.addAll(origins);
            activity.hintView.setText("请选择起点");
        }

        // The adapter refresh runs after startEndPois changes in either branch.
        activity.startEndAdapter.notifyDataSetChanged();
        // The listener receives the same list instances, so the clears made above are visible to
        // it. progress is passed on so the route mode survives the pick.
        activity.startEndList.setOnItemClickListener(new PoiItemClickListener(this, destinations, origins,
                progress));
    }
}
