/*
 * Receives the result of a start/end place lookup for the route view and decides how the route
 * proceeds. With one start and one destination it fixes both points, records their names in
 * history and requests the route at once. Otherwise it fills the shared list with the candidates
 * still to choose, sets a hint, and installs a RoutePoiItemClickListener to finish the choice. The
 * type argument picks the search mode and is passed on to that listener.
 */
package com.qualelin.map;

import android.database.SQLException;
import android.view.View;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.OnProgressListener;
import com.qualelin.map.widget.LoadingDialog;

import java.util.List;

class RouteSearchCallback implements OnProgressListener
{
    final RouteView host;

    RouteSearchCallback(RouteView owner)
    {
        host = owner;
    }

    @Override
    public void onProgress(int type)
    {
        host.startAssociateList.setVisibility(View.GONE);
        host.destAssociateList.setVisibility(View.GONE);
        host.startEndList.setVisibility(View.VISIBLE);
        // loadingDialog is dismissed without a null check, so it must exist before this callback
        // runs.
        host.loadingDialog.dismiss();
        final List<PoiPoint> firstResults = host.routeManager.getStartPois();
        final List<PoiPoint> secondResults = host.routeManager.getEndPois();
        // Example with 2 starts and 3 ends: the hint asks for a start and the list holds the 2
        // starts; the listener then moves on to the 3 ends.
        if (firstResults.size() == 1)
        {
            if (secondResults.size() == 1)
            {
                host.startPoi = firstResults.get(0);
                host.destPoi = secondResults.get(0);
                // Coordinates are joined as longitude then latitude, e.g. 121.5 and 31.2 give
                // "121.5,31.2".
                host.startLonLat = (new StringBuilder(String.valueOf
                                                      (host.startPoi.getLongitude()))).append(",")
                                   .append(host.startPoi.getLatitude()).toString();
                host.endLonLat =
                    (new StringBuilder
                     (String.valueOf(host.destPoi.getLongitude()))).append(",")
                    .append(host.destPoi.getLatitude()).toString();

                // Unnamed points and the current-location point are not stored, and a storage
                // exception is only printed.
                try
                {
                    if (host.startPoi.getName() != null
                            && !host.startPoi.isMyLocation())
                    {
                        PrefKeys.storage
                        .addHistory(host.startPoi.getName());
                    }

                    if (host.destPoi.getName() != null
                            && !host.destPoi.isMyLocation())
                    {
                        PrefKeys.storage
                        .addHistory(host.destPoi.getName());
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

                // Type 0 runs a route search behind a loading dialog, and type 1 runs a transit
                // search in the start's city. Any other type only settles the points.
                if (type == 0)
                {
                    if (host.loadingDialog == null)
                    {
                        host.loadingDialog = new LoadingDialog(host.mapActivity);
                    }

                    host.loadingDialog.show();
                    host.routeManager.requestDriveRoute(host.startLonLat, host.endLonLat, 0,
                                        host.startPoi, host.destPoi);
                    return;
                }

                if (type == 1)
                {
                    host.routeManager.requestBusRoutes(host.startPoi.getCity(),
                                        host.startLonLat, host.endLonLat,
                                        "subway", host.startPoi, host.destPoi);
                }

                // Both points are settled, so no list choice or listener is installed.
                return;
            }

            // Single start with several or no destinations: the start is fixed and the list offers
            // the destinations under the "please select end point" hint.
            host.startPoi = firstResults.get(0);
            host.startLonLat = (new StringBuilder(String.valueOf
                                                  (host.startPoi.getLongitude()))).append(",")
                               .append(host.startPoi.getLatitude()).toString();
            // Clearing the start list makes the new listener treat every tap as a destination
            // pick.
            firstResults.clear();
            host.historyList.clear();
            host.historyList.addAll(secondResults);
            host.startEndList.setVisibility(View.VISIBLE);
            host.hintView.setText("请选择终点");
        }
        else
        {
            // Several or no starts: the start must be picked first, so the list shows the start
            // candidates under the "please select start point" hint.
            host.historyList.clear();
            host.historyList.addAll(firstResults);
            host.startEndList.setVisibility(View.VISIBLE);
            host.hintView.setText("请选择起点");
        }

        host.routeAdapter.notifyDataSetChanged();
        // The end list is passed first and the start list second, matching the listener's
        // destinations, starts, mode order.
        host.startEndList.setOnItemClickListener(new RoutePoiItemClickListener(this,
                secondResults,
                firstResults, type));
    }
}
