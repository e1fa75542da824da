/*
 * Handles a tap in the shared start/end candidate list of the activity owned by
 * RouteFromPoiSelectCallback. Each tap reads the picked PoiPoint from startPoints or endPoints by
 * the tapped position. It copies that point and its "longitude,latitude" string onto the activity
 * and saves named picks to search history. Once both ends are fixed, it empties the candidate
 * lists and sends the route request. With several end candidates a choice takes two taps: the
 * first picks the start and refills the list with the end candidates, and the second picks the
 * end.
 */
package com.qualelin.map;

import android.database.SQLException;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.widget.LoadingDialog;

import java.util.List;

/**
 * Resolves an ambiguous start and/or end from a candidate list, then starts the route search. Mode
 * 0 runs requestDriveRoute behind a loading dialog; mode 1 runs requestBusRoutes with "subway"; any
 * other mode only stores the picks.
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * All route state lives on owner.activity, whose fields this listener reads and overwrites.
     */
    final RouteFromPoiSelectCallback owner;
    /**
     * Holds the end candidates: one entry means the end is already settled, more than one means
     * the user still has to choose.
     */
    private final List endPoints;
    /**
     * Holds the start candidates; it is emptied once the start is picked, so that the next tap is
     * read as an end pick.
     */
    private final List startPoints;
    private final int mode;

    PoiItemClickListener(RouteFromPoiSelectCallback owner, List endPoints, List startPoints, int mode) {
        this.owner = owner;
        this.endPoints = endPoints;
        this.startPoints = startPoints;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.activity.hideKeyboard();
        // With a single end candidate the tap can only pick the start, so position indexes
        // startPoints and the route is complete after this click. When endPoints is empty, neither
        // branch matches and the tap does nothing.
        if (endPoints.size() == 1) {
            owner.activity.startPoint = (PoiPoint) startPoints.get(position);
            owner.activity.endPoint = (PoiPoint) endPoints.get(0);
            owner.activity.startEdit.setText(((PoiPoint) startPoints.get(position)).getName());
            // Coordinates are stored as longitude, then a comma, then latitude; for example,
            // longitude 116.39 and latitude 39.91 give "116.39,39.91", the form the route requests
            // take.
            owner.activity.startCoordinate = (new StringBuilder(String.valueOf(owner.activity.startPoint.getLongitude()))).append(",").append(owner.activity.startPoint.getLatitude()).toString();
            owner.activity.endCoordinate = (new StringBuilder(String.valueOf(owner.activity.endPoint.getLongitude()))).append(",").append(owner.activity.endPoint.getLatitude()).toString();
            // Clearing both lists, startEndPois and the hint, then notifying the adapter, empties
            // the visible candidate list.
            startPoints.clear();
            endPoints.clear();
            owner.activity.startEndPois.clear();
            owner.activity.startEndAdapter.notifyDataSetChanged();
            owner.activity.hintView.setText("");
            try {
                // Only named points that are not the device's own location go into history.
                if (owner.activity.startPoint.getName() != null && !owner.activity.startPoint.isMyLocation()) {
                    PrefKeys.storage.saveHistory(owner.activity.startPoint.getName());
                }
                if (owner.activity.endPoint.getName() != null && !owner.activity.endPoint.isMyLocation()) {
                    PrefKeys.storage.saveHistory(owner.activity.endPoint.getName());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            if (mode == 0) {
                // The loading dialog is created once and reused by later clicks; mode 1 shows no
                // dialog here.
                if (owner.activity.loadingDialog == null) {
                    owner.activity.loadingDialog = new LoadingDialog(owner.activity);
                }
                owner.activity.loadingDialog.show();
                owner.activity.routeSearchManager.requestDriveRoute(owner.activity.startCoordinate, owner.activity.endCoordinate, 0, owner.activity.startPoint, owner.activity.endPoint);
            } else if (mode == 1) {
                owner.activity.routeSearchManager.requestBusRoutes(owner.activity.startPoint.getCity(), owner.activity.startCoordinate, owner.activity.endCoordinate, "subway", owner.activity.startPoint, owner.activity.endPoint);
            }
        } else if (endPoints.size() > 1) {
            // First of two taps: startPoints still has candidates, so this tap picks the start.
            if (startPoints.size() > 0) {
                owner.activity.startPoint = (PoiPoint) startPoints.get(position);
                owner.activity.startEdit.setText(owner.activity.startPoint.getName());
                owner.activity.startCoordinate = (new StringBuilder(String.valueOf(owner.activity.startPoint.getLongitude()))).append(",").append(owner.activity.startPoint.getLatitude()).toString();
                // Emptying startPoints sends the next tap to the else branch, where position
                // indexes endPoints.
                startPoints.clear();
                owner.activity.hintView.setText("\u8BF7\u9009\u62E9\u7EC8\u70B9");
                owner.activity.startEndPois.clear();
                // The shared list now shows the end candidates in place of the start ones.
                owner.activity.startEndPois.addAll(endPoints);
                owner.activity.startEndAdapter.notifyDataSetChanged();
            } else {
                // Second tap, or the start was fixed elsewhere: startPoint must already be set,
                // because its name, coordinate and city are read below.
                owner.activity.endPoint = (PoiPoint) endPoints.get(position);
                owner.activity.endEdit.setText(owner.activity.endPoint.getName());
                owner.activity.endCoordinate = (new StringBuilder(String.valueOf(owner.activity.endPoint.getLongitude()))).append(",").append(owner.activity.endPoint.getLatitude()).toString();
                owner.activity.hintView.setText("");
                try {
                    if (owner.activity.startPoint.getName() != null && !owner.activity.startPoint.isMyLocation()) {
                        PrefKeys.storage.saveHistory(owner.activity.startPoint.getName());
                    }
                    if (owner.activity.endPoint.getName() != null && !owner.activity.endPoint.isMyLocation()) {
                        PrefKeys.storage.saveHistory(owner.activity.endPoint.getName());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
                if (mode == 0) {
                    if (owner.activity.loadingDialog == null) {
                        owner.activity.loadingDialog = new LoadingDialog(owner.activity);
                    }
                    owner.activity.loadingDialog.show();
                    owner.activity.routeSearchManager.requestDriveRoute(owner.activity.startCoordinate, owner.activity.endCoordinate, 0, owner.activity.startPoint, owner.activity.endPoint);
                } else if (mode == 1) {
                    owner.activity.routeSearchManager.requestBusRoutes(owner.activity.startPoint.getCity(), owner.activity.startCoordinate, owner.activity.endCoordinate, "subway", owner.activity.startPoint, owner.activity.endPoint);
                }
                // These lists are cleared only after the request is sent; the request reads the
                // activity's points, not these lists.
                endPoints.clear();
                owner.activity.startEndPois.clear();
                owner.activity.startEndAdapter.notifyDataSetChanged();
            }
        }
    }
}
