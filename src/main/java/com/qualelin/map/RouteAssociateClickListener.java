/*
 * Adapter listener that only keeps the RouteView it was created for.
 */
package com.qualelin.map;

import com.qualelin.map.adapter.PoiSelectListener;

class RouteAssociateClickListener implements PoiSelectListener {

	final RouteView routeView;

	RouteAssociateClickListener(RouteView routeView) {
		this.routeView = routeView;
	}
}
