package com.ellaza.android.maps;

import android.graphics.Point;

import com.ellaza.android.maps.util.MapConfig;

/**
 * Projection between points and pixels of a MapView, following its current centre and zoom.
 * Map units are those of the tile grid: x is the longitude in 1e-5 degrees; y is the Mercator
 * ordinate in the same unit, scaled by 0.8, the ratio getTolerance(L)/getScale(L) of every level.
 * A level L tile is getScale(L) units wide and getTolerance(L) units high, both 256 px, so the
 * pixels keep the Mercator shape.
 */
public class Projection {
	private static final double Y_RATIO = 0.8;
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	static double mapX(int longitudeE6) {
		return longitudeE6 / 10.0;
	}

	static double mapY(int latitudeE6) {
		double latitude = Math.toRadians(latitudeE6 / 1E6);
		return Y_RATIO * 1E5 * Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + latitude / 2)));
	}

	static int longitudeE6(double mapX) {
		return (int) Math.round(mapX * 10);
	}

	static int latitudeE6(double mapY) {
		return (int) Math.round(1E6 * Math.toDegrees(Math.atan(Math.sinh(Math.toRadians(mapY / (Y_RATIO * 1E5))))));
	}

	double screenX(double mapX) {
		return (mapX - mapView.centerX) * MapView.TILE_SIZE / MapConfig.getScale(mapView.level) + mapView.getWidth() / 2.0;
	}

	double screenY(double mapY) {
		return (mapView.centerY - mapY) * MapView.TILE_SIZE / MapConfig.getTolerance(mapView.level) + mapView.getHeight() / 2.0;
	}

	double mapXAt(double x) {
		return mapView.centerX + (x - mapView.getWidth() / 2.0) * MapConfig.getScale(mapView.level) / MapView.TILE_SIZE;
	}

	double mapYAt(double y) {
		return mapView.centerY - (y - mapView.getHeight() / 2.0) * MapConfig.getTolerance(mapView.level) / MapView.TILE_SIZE;
	}

	/**
	 * Pixels relative to the MapView, written into reuse when it is given.
	 */
	public Point toPixels(GeoPoint point, Point reuse) {
		Point out = reuse != null ? reuse : new Point();
		out.set((int) Math.round(screenX(mapX(point.getLongitudeE6()))),
				(int) Math.round(screenY(mapY(point.getLatitudeE6()))));
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint(latitudeE6(mapYAt(y)), longitudeE6(mapXAt(x)));
	}
}
