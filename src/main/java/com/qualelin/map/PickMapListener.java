/*
 * Reacts to map events from the pick-location overlay by moving and relabeling
 * PickMapViewActivity's floating pick button. Only states 10 and 11 are handled, and any other
 * state leaves the button untouched.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.overlay.PickMapCallback;
import com.ellaza.android.maps.MapView;

class PickMapListener implements PickMapCallback
{
    final PickMapViewActivity activity;

    PickMapListener(PickMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onMapEvent(int state, com.ellaza.android.maps.GeoPoint centerPoint)
    {
        switch (state)
        {
            case 10:
            {
                // 设置按钮文本
                activity.pickButton.setText("正在查找，请等待......");
                MapView.LayoutParams params = (MapView.LayoutParams)activity.pickButton.getLayoutParams();

                // 重置位置
                params.point = centerPoint;
                // Anchors the button at the new map center with no vertical offset; these params
                // take effect only once passed to updateViewLayout below.
                params.y = 0;

                // isStart chooses between a POI-info lookup and a station lookup for the same
                // center point; when PickPoiListener is called, it replaces the waiting text with
                // a POI's name.
                if (activity.isStart == true)
                {
                    activity.locationManager.requestPoiInfo(centerPoint);
                }
                else
                {
                    activity.locationManager.requestPoiStation(centerPoint);
                }

                activity.mapView.updateViewLayout(activity.pickButton, params);

                // 显示
                activity.pickButton.setVisibility(View.VISIBLE);

                break;
            }
            case 11:
            {
                activity.pickButton.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
