package com.ellaza.android.maps;

import com.ellaza.zoom.ZoomLevel;

/**
 * Controller of a MapView: centre, zoom and scroll. Each call redraws the map.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(Projection.mapX(point.getLongitudeE6()), Projection.mapY(point.getLatitudeE6()));
	}

	/**
	 * Sets the zoom level, kept within 0 and the tile source's maximum level.
	 */
	public void setZoom(int level) {
		mapView.setLevel(level);
	}

	/**
	 * Scrolls by the given pixels; positive values move the view right and down.
	 */
	public void scrollBy(int dx, int dy) {
		mapView.scrollMap(dx, dy);
	}

	/**
	 * Zooms in one level; false at the last level.
	 */
	public boolean zoomIn() {
		ZoomLevel next = ZoomLevel.fromLevel(mapView.getZoomLevel()).getNext();
		if (next != null)
			mapView.setLevel(next.getLevel());
		return next != null;
	}

	/**
	 * Zooms out one level; false at level 0.
	 */
	public boolean zoomOut() {
		ZoomLevel previous = ZoomLevel.fromLevel(mapView.getZoomLevel()).getPrevious();
		if (previous != null)
			mapView.setLevel(previous.getLevel());
		return previous != null;
	}
}
