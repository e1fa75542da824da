/*
 * Keeps a RouteFromPoiDetailActivity reference as a PoiSelectListener and declares no methods
 * itself.
 */
package com.qualelin.map;

import com.qualelin.map.adapter.PoiSelectListener;

class RouteFromPoiActivityCallback implements PoiSelectListener {

    final RouteFromPoiDetailActivity activity;

    RouteFromPoiActivityCallback(RouteFromPoiDetailActivity activity) {
        this.activity = activity;
    }
}
