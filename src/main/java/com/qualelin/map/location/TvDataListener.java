/*
 * Receives a GeoPoint list to process and may throw ApiException.
 */
package com.qualelin.map.location;

import com.qualelin.TV.error.ApiException;
import com.qualelin.truevision.GeoPoint;

import java.util.List;

public interface TvDataListener {
	public void onTvData(List<GeoPoint> points) throws ApiException;
}
