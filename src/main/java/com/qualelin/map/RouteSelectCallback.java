/*
 * Runs on RouteActivity once its start and end keyword search returns, with transitMode 0 for
 * driving or 1 for bus. It closes the progress dialog and reads the start and end candidates.
 * Exactly one of each sets both points, saves their names and requests the route at once.
 * Otherwise it settles a single start if it can, shows the remaining candidates in
 * startEndListView with a hint, and passes both lists and the mode to a RouteItemClickListener.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.database.SQLException;
import android.view.View;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.OnProgressListener;

import java.util.List;

class RouteSelectCallback implements OnProgressListener {

    final RouteActivity activity;

    RouteSelectCallback(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int transitMode) {

        // This call has no null check, so progressDialog must exist when the search result
        // arrives.
        activity.progressDialog.dismiss();

        List<PoiPoint> origins = activity.routeManager.getStartPois();
        List<PoiPoint> destinations = activity.routeManager.getEndPois();

        // 起点唯一
        if (origins.size() == 1) {

            // 终点也唯一
            if (destinations.size() == 1) {
                activity.startPoint = origins.get(0);
                activity.destPoint = destinations.get(0);
                // For example, longitude 121.47 and latitude 31.23 give "121.47,31.23".
                activity.startLatLng =
                        activity.startPoint.getLongitude() + "," + activity.startPoint.getLatitude();
                activity.destLatLng = activity.destPoint.getLongitude() + "," + activity.destPoint.getLatitude();

                // 把起点和终点添加到历史表里
                try {

                    if (activity.startPoint.getName() != null) {
                        PrefKeys.storage.addHistory(activity.startPoint.getName());
                    }
                    if (activity.destPoint.getName() != null) {
                        PrefKeys.storage.addHistory(activity.destPoint.getName());
                    }
                } catch (SQLException e) {
                    // Errors while saving history are only printed, so the route is still
                    // requested.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }

                // The dialog dismissed above is shown again for the drive request; a bus request
                // runs without it.
                if (transitMode == 0) {
                    if (activity.progressDialog == null) {
                        activity.progressDialog = new ProgressDialog(activity);
                    }
                    activity.progressDialog.show();
                    activity.routeManager.requestDriveRoute(activity.startLatLng, activity.destLatLng, 0, activity.startPoint,
                            activity.destPoint);
                } else if (transitMode == 1) {
                    activity.routeManager.requestBusRoutes(activity.defaultCity, activity.startLatLng, activity.destLatLng, "subway",
                            activity.startPoint, activity.destPoint);
                }
                // Returning here leaves the list's previous item click listener in place.
                return;
            } else {
                activity.startPoint = origins.get(0);
                activity.startLatLng =
                        activity.startPoint.getLongitude() + "," + activity.startPoint.getLatitude();
                // Emptying origins makes RouteItemClickListener treat the next tap as a
                // destination pick.
                origins.clear();
                activity.poiPoints.clear();
                activity.poiPoints.addAll(destinations);
                activity.startEndListView.setVisibility(View.VISIBLE);
                activity.hintView.setText("请选择终点");
            }
        } else {
            // With several start matches the starts are listed first. With none, the list is shown
            // empty.
            activity.poiPoints.clear();
            activity.poiPoints.addAll(origins);
            activity.startEndListView.setVisibility(View.VISIBLE);
            activity.hintView.setText("请选择起点");
        }

        activity.poiAdapter.notifyDataSetChanged();
        // A new listener is installed on each result and shares these list instances, so its
        // checks and clears work on the same data.
        activity.startEndListView.setOnItemClickListener(new RouteItemClickListener(this, destinations, origins,
                transitMode));
    }
}
