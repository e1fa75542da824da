/*
 * Consumes a list of GeoPoints and may fail with ApiException.
 */
package com.qualelin.map.location;

import com.qualelin.TV.error.ApiException;
import com.qualelin.truevision.GeoPoint;

import java.util.List;

public interface TvDataCallback {
	void onTvData(final List<GeoPoint> points) throws ApiException;
}
