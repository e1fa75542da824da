/*
 * Bridges Observable notifications to the map screen: each update posts a PoiThumbnailLoader to
 * uiHandler and ignores both the observable and its data argument.
 */
package com.qualelin.map;

import java.util.Observable;
import java.util.Observer;

class MapViewObserver implements Observer
{
    final MapViewActivity activity;

    MapViewObserver(MapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // 收到通知后在UI线程中加载缩略图
        activity.uiHandler.post(new PoiThumbnailLoader(this));

    }
}
