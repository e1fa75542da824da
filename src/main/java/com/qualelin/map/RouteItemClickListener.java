/*
 * Handles a tap in RouteActivity's choice list, which RouteSelectCallback fills with start or
 * destination candidates. It holds references to both candidate lists and the travel mode, and
 * their sizes decide which pick a tap is. With one destination, the tapped row is the start and
 * both ends are set together. With several destinations, a non-empty origins list means a start
 * pick that switches the list to destinations, and an empty one means a destination pick. Once
 * both ends are known, their names go to history and a drive (mode 0) or bus (mode 1) route is
 * requested.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.database.SQLException;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.PoiPoint;

import java.util.List;

class RouteItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Reaches the RouteActivity through the callback that created this listener.
     */
    final RouteSelectCallback outer;
    /**
     * These raw lists are shared with RouteSelectCallback, so elements are cast to PoiPoint on
     * use, and clears made here empty the same lists.
     */
    private final List destinations;
    private final List origins;
    /**
     * 0 means drive and 1 means bus. Other values still set the points but request no route.
     */
    private final int mode;

    RouteItemClickListener(RouteSelectCallback routeSelectCallback, List destinations, List origins, int transitMode) {
        outer = routeSelectCallback;
        this.destinations = destinations;
        this.origins = origins;
        mode = transitMode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden before any branch runs, even when no branch matches.
        outer.activity.hideKeyboard();

        // position indexes origins here, since RouteSelectCallback shows the starts whenever there
        // is a single destination.
        if (destinations.size() == 1) {
            // 选择了起点和终点
            outer.activity.startPoint = (PoiPoint) origins.get(position);
            outer.activity.destPoint = (PoiPoint) destinations.get(0);
            // If the box already held text, this full replacement is the case the start watcher
            // skips, so no new suggestion request is sent.
            outer.activity.startEdit.setText(((PoiPoint) origins.get(position))
                    .getName());
            // These are "longitude,latitude" strings, built the same way as in
            // RouteSelectCallback.
            outer.activity.startLatLng = outer.activity.startPoint.getLongitude() + ","
                    + outer.activity.startPoint.getLatitude();
            outer.activity.destLatLng = outer.activity.destPoint.getLongitude() + ","
                    + outer.activity.destPoint.getLatitude();

            // Clearing both shared lists ends the selection. A later tap finds both sizes 0 and
            // matches no branch.
            origins.clear();
            destinations.clear();
            outer.activity.poiPoints.clear();
            outer.activity.poiAdapter.notifyDataSetChanged();

            outer.activity.hintView.setText("");

            // 把起点和终点添加到历史表里
            try {

                // Unlike the POI detail screen, names are stored even for the current-location
                // point.
                if (outer.activity.startPoint.getName() != null) {
                    PrefKeys.storage.addHistory(outer.activity.startPoint.getName());
                }
                if (outer.activity.destPoint.getName() != null) {
                    PrefKeys.storage.addHistory(outer.activity.destPoint.getName());
                }
            } catch (SQLException e) {
                // History errors are printed and ignored, so the route request below still runs.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            // Only the drive request shows the progress dialog; the bus request runs without it.
            if (mode == 0) {
                if (outer.activity.progressDialog == null) {
                    outer.activity.progressDialog = new ProgressDialog(outer.activity);
                }
                outer.activity.progressDialog.show();
                outer.activity.routeManager.requestDriveRoute(outer.activity.startLatLng, outer.activity.destLatLng, 0,
                        outer.activity.startPoint, outer.activity.destPoint);
            } else if (mode == 1) {
                // Bus routes use the activity's defaultCity, not the picked point's city.
                outer.activity.routeManager.requestBusRoutes(outer.activity.defaultCity, outer.activity.startLatLng,
                        outer.activity.destLatLng, "subway", outer.activity.startPoint,
                        outer.activity.destPoint);
            }
        } else if (destinations.size() > 1) {
            // 选择了起点
            if (origins.size() > 0) {
                // A non-empty origins list means the start is still open, so position indexes
                // origins.
                outer.activity.startPoint = (PoiPoint) origins.get(position);
                outer.activity.startEdit.setText(outer.activity.startPoint
                        .getName());
                outer.activity.startLatLng = outer.activity.startPoint.getLongitude()
                        + ","
                        + outer.activity.startPoint.getLatitude();

                // Emptying origins makes the next tap take the destination branch.
                origins.clear();

                // The shown list switches to destinations in place, so the next position indexes
                // destinations.
                outer.activity.startEndListView.setVisibility(View.VISIBLE);
                outer.activity.hintView.setText("请选择终点");

                outer.activity.poiPoints.clear();
                outer.activity.poiPoints.addAll(destinations);
                outer.activity.poiAdapter.notifyDataSetChanged();
            } else {
                // 选择终点
                outer.activity.destPoint = (PoiPoint) destinations.get(position);
                // position now indexes destinations, because poiPoints was refilled with them.
                outer.activity.destEdit.setText(outer.activity.destPoint
                        .getName());
                outer.activity.destLatLng = outer.activity.destPoint.getLongitude() + ","
                        + outer.activity.destPoint.getLatitude();

                outer.activity.hintView.setText("");

                // 把起点和终点添加到历史表里
                try {

                    // startPoint was set on the earlier tap, or by RouteSelectCallback when there
                    // was a single start.
                    if (outer.activity.startPoint.getName() != null) {
                        PrefKeys.storage.addHistory(outer.activity.startPoint.getName());
                    }
                    if (outer.activity.destPoint.getName() != null) {
                        PrefKeys.storage.addHistory(outer.activity.destPoint.getName());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }

                if (mode == 0) {
                    if (outer.activity.progressDialog == null) {
                        outer.activity.progressDialog = new ProgressDialog(outer.activity);
                    }
                    outer.activity.progressDialog.show();
                    outer.activity.routeManager.requestDriveRoute(outer.activity.startLatLng, outer.activity.destLatLng, 0,
                            outer.activity.startPoint, outer.activity.destPoint);
                } else if (mode == 1) {
                    outer.activity.routeManager.requestBusRoutes(outer.activity.defaultCity, outer.activity.startLatLng,
                            outer.activity.destLatLng, "subway", outer.activity.startPoint,
                            outer.activity.destPoint);
                }

                // Clearing destinations after the request makes further taps match no branch, and
                // the shown list is emptied as well.
                destinations.clear();
                outer.activity.poiPoints.clear();
                outer.activity.poiAdapter.notifyDataSetChanged();
            }
        }
    }
}
