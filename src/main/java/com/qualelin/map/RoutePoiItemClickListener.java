/*
 * Finishes a route choice when the route lookup left several candidate points. Taps fill the route
 * view's start and end points, coordinate strings and fields. Named points other than the current
 * location go into history. Mode 0 then requests a drive route and mode 1 a transit route. Both
 * candidate lists are the caller's objects and are cleared here, so later taps on the same
 * listener see the reduced state.
 */
package com.qualelin.map;

import android.database.SQLException;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.widget.LoadingDialog;

import java.util.List;

class RoutePoiItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Callback that built this listener; its host field is the route view whose state every branch
     * edits.
     */
    final RouteSearchCallback host;
    /**
     * Destination candidates, passed as RouteSearchCallback's end list.
     */
    private final List                   firstPoints;
    /**
     * Search mode: 0 requests a drive route behind the loading dialog, 1 a transit route with the
     * subway option; any other value only settles the points.
     */
    private final int           selectedIndex;
    /**
     * Start candidates, passed as RouteSearchCallback's start list; while non-empty, a tap picks a
     * start.
     */
    private final List                   secondPoints;

    RoutePoiItemClickListener(RouteSearchCallback owner, List firstPoints, List secondPoints,
                              int selectedIndex)
    {
        host = owner;
        this.firstPoints = firstPoints;
        this.secondPoints = secondPoints;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id)
    {
        // With no destination candidates, hiding the keyboard is all a tap does.
        host.host.hideKeyboard();

        // One destination: the tap picks the start and the single destination completes the pair,
        // so the route is requested at once and both lists are emptied.
        if (firstPoints.size() == 1)
        {
            host.host.startPoi =
                (PoiPoint)secondPoints.get(position);
            host.host.destPoi =
                (PoiPoint)firstPoints.get(0);
            host.host.startEdit.setText(((PoiPoint)secondPoints
                                         .get(position)).getName());
            // Coordinates are joined as longitude then latitude, e.g. 116.4 and 39.9 give
            // "116.4,39.9".
            host.host.startLonLat = (new StringBuilder(String
                                     .valueOf(host.host.startPoi.getLongitude())))
                                    .append(",").append(host.host.startPoi.getLatitude())
                                    .toString();
            host.host.endLonLat = (new StringBuilder(String
                                   .valueOf(host.host.destPoi.getLongitude()))).append(",")
                                  .append(host.host.destPoi.getLatitude()).toString();
            secondPoints.clear();
            firstPoints.clear();
            host.host.historyList.clear();
            host.host.routeAdapter.notifyDataSetChanged();
            host.host.hintView.setText("");

            // Unnamed points and the current-location point are not stored; any storage exception
            // is printed and the route request still runs.
            try
            {
                if (host.host.startPoi.getName() != null && !host.host.startPoi.isMyLocation())
                {
                    PrefKeys.storage.addHistory(host.host.startPoi.getName());
                }

                if (host.host.destPoi.getName() != null && !host.host.destPoi.isMyLocation())
                {
                    PrefKeys.storage.addHistory(host.host.destPoi.getName());
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }

            if (selectedIndex == 0)
            {
                if (host.host.loadingDialog == null)
                {
                    // The dialog is created on the map activity on first use and then reused.
                    host.host.loadingDialog = new LoadingDialog(host.host.mapActivity);
                }

                host.host.loadingDialog.show();
                host.host.routeManager.requestDriveRoute(host.host.startLonLat,
                                    host.host.endLonLat, 0, host.host.startPoi,
                                    host.host.destPoi);
            }
            else if (selectedIndex == 1)
            {
                // The transit request uses the start point's city for the whole route.
                host.host.routeManager.requestBusRoutes(host.host.startPoi.getCity(),
                                    host.host.startLonLat, host.host.endLonLat,
                                    "subway", host.host.startPoi, host.host.destPoi);
            }

            return;
        }

        // Several destinations: a non-empty start list means this tap picks the start, otherwise
        // it picks the destination. Example with 3 starts and 2 ends: the first tap picks a start
        // and shows the 2 ends, and the second tap picks an end and requests the route.
        if (firstPoints.size() > 1)
        {
            if (secondPoints.size() > 0)
            {
                host.host.startPoi = (PoiPoint)secondPoints.get(position);
                host.host.startEdit.setText(host.host.startPoi.getName());
                host.host.startLonLat = (new StringBuilder(String
                                         .valueOf(host.host.startPoi.getLongitude())))
                                        .append(",").append(host.host.startPoi.getLatitude())
                                        .toString();
                // Emptying the start list makes the next tap on this same listener take the
                // destination branch.
                secondPoints.clear();
                host.host.hintView.setText("请选择终点");
                host.host.startEndList.setVisibility(View.VISIBLE);
                host.host.historyList.clear();
                // The list now shows the destinations, so the next position indexes firstPoints.
                host.host.historyList.addAll(firstPoints);
                host.host.routeAdapter.notifyDataSetChanged();
                return;
            }

            // Destination pick: startPoi must already be set, either by the caller when there was
            // one start or by the earlier tap.
            host.host.destPoi =
                (PoiPoint)firstPoints.get(position);
            host.host.endEdit.setText(host.host.destPoi.getName());
            host.host.endLonLat = (new StringBuilder(String
                                   .valueOf(host.host.destPoi.getLongitude()))).append(",")
                                  .append(host.host.destPoi.getLatitude()).toString();
            host.host.hintView.setText("");

            try
            {
                if (host.host.startPoi.getName() != null
                        && !host.host.startPoi.isMyLocation())
                {
                    PrefKeys.storage.addHistory(host.host.startPoi
                            .getName());
                }

                if (host.host.destPoi.getName() != null
                        && !host.host.destPoi.isMyLocation())
                {
                    PrefKeys.storage.addHistory(host.host.destPoi
                            .getName());
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }

            if (selectedIndex == 0)
            {
                if (host.host.loadingDialog == null)
                {
                    host.host.loadingDialog = new LoadingDialog(host.host.mapActivity);
                }

                host.host.loadingDialog.show();
                host.host.routeManager.requestDriveRoute(host.host.startLonLat,
                                    host.host.endLonLat, 0, host.host.startPoi,
                                    host.host.destPoi);
            }
            else if (selectedIndex == 1)
            {
                host.host.routeManager.requestBusRoutes(host.host.startPoi.getCity(),
                                    host.host.startLonLat, host.host.endLonLat,
                                    "subway", host.host.startPoi, host.host.destPoi);
            }

            // After the request, the candidates and the shown list are emptied.
            firstPoints.clear();
            host.host.historyList.clear();
            host.host.routeAdapter.notifyDataSetChanged();
        }
    }
}
