/*
 * Holds a RouteActivity reference as a PoiSelectListener and declares no methods of its own.
 */
package com.qualelin.map;

import com.qualelin.map.adapter.PoiSelectListener;

class RouteActivityCallback implements PoiSelectListener {

    final RouteActivity activity;

    RouteActivityCallback(RouteActivity activity) {
        this.activity = activity;
    }
}
