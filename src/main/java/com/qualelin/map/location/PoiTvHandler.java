/*
 * Handler that applies TV lookup results to SearchManager state and then notifies the matching
 * listener. Code 500 merges results into the nearby list by index, may build route-name entries,
 * and refills the search result list. Codes 501, 503 and 504 update the owner's lastPoi from the
 * first GeoPoint and report it to dataListener, searchListener or updateListener. Code 502
 * forwards the first GeoPoint straight to appListener. Every case expects msg.obj to be a
 * List<GeoPoint>.
 */
package com.qualelin.map.location;

import android.os.Handler;
import android.os.Message;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.truevision.GeoPoint;

import java.util.ArrayList;
import java.util.List;

class PoiTvHandler extends Handler {
	final SearchManager owner;

	PoiTvHandler(SearchManager owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 500:
			List<GeoPoint> points = (List<GeoPoint>) msg.obj;
			int size = points.size();
			// Entries are paired by index, so a size mismatch drops the whole update. That
			// includes the search result refill and the onPairFirst call.
			if (size == owner.nearbyPoints.size()) {
				for (int i = 0; i < size; i++) {
					PoiPoint p = owner.nearbyPoints.get(i);
					GeoPoint p1 = points.get(i);
					// A pair is merged only when longitude and latitude each differ by less than
					// 0.00001. A pair that fails this check keeps its old flag and thumbnail, and
					// the loop goes on.
					if (Math.abs(p.getLongitude() - p1.getLongitude()) < 0.00001
							&& Math.abs(p.getLatitude() - p1.getLatitude()) < 0.00001) {
						p.setTvFlag(p1.getTvFlag());
						p.setThumbnailUrl(p1.getThumbnailUrl());
					}
				}
				if (owner.routeNames != null) {
					// Up to three route names are listed ahead of the POIs
					List<PoiPoint> poiList = new ArrayList<PoiPoint>();
					int n = owner.routeNames.size();
					// Each name becomes a PoiPoint of type 2. With 5 names only the first three
					// are used. With 0 names, an empty list is still passed to setPoiList.
					if (n == 1) {
						PoiPoint p = new PoiPoint();
						p.setName(owner.routeNames.get(0));
						p.setType(2);
						poiList.add(0, p);
					} else if (n == 2) {
						PoiPoint p = new PoiPoint();
						p.setName(owner.routeNames.get(0));
						p.setType(2);
						poiList.add(0, p);
						PoiPoint x = new PoiPoint();
						x.setName(owner.routeNames.get(1));
						x.setType(2);
						poiList.add(1, x);
					} else if (n > 2) {
						PoiPoint p = new PoiPoint();
						p.setName(owner.routeNames.get(0));
						p.setType(2);
						poiList.add(0, p);
						PoiPoint y = new PoiPoint();
						y.setName(owner.routeNames.get(1));
						y.setType(2);
						poiList.add(1, y);
						PoiPoint z = new PoiPoint();
						z.setName(owner.routeNames.get(2));
						z.setType(2);
						poiList.add(2, z);
					}
					// This call goes through the static SearchManager.instance, not through owner.
					SearchManager.instance.setPoiList(poiList);
				}
				// The result list is emptied and refilled with nearbyPoints, so it ends up holding
				// the same PoiPoint objects updated above.
				owner.searchResult.getPoiPointList().clear();
				owner.searchResult.getPoiPointList().addAll(owner.nearbyPoints);
				if (owner.suggestListener != null) {
					owner.suggestListener.onPairFirst();
				}
			}
			break;
		case 501:
			List<GeoPoint> points1 = (List<GeoPoint>) msg.obj;
			// Only the first GeoPoint is read, so an empty list throws IndexOutOfBoundsException.
			// For lastPoi the match tolerance is 0.0001, which is looser than the list case.
			GeoPoint p1 = points1.get(0);
			if (Math.abs(owner.lastPoi.getLongitude() - p1.getLongitude()) < 0.0001
					&& Math.abs(owner.lastPoi.getLatitude() - p1.getLatitude()) < 0.0001) {
				owner.lastPoi.setTvFlag(p1.getTvFlag());
				owner.lastPoi.setThumbnailUrl(p1.getThumbnailUrl());
			}
			// The listener gets lastPoi whether or not the coordinates matched.
			if (owner.dataListener != null) {
				owner.dataListener.onPoiEvent(owner.lastPoi);
			}
			break;
		case 502: {
			List<GeoPoint> placePoints = (List<GeoPoint>) msg.obj;
			GeoPoint p = placePoints.get(0);
			if (owner.appListener != null) {
				// The TV flag is passed as the type argument and the thumbnail URL as the name
				// argument.
				owner.appListener.onPlaceResult(p.getTvFlag(), p.getThumbnailUrl(), p.getLongitude(),
						p.getLatitude());
			}
		}
		break;
		case 503:
			List<GeoPoint> points2 = (List<GeoPoint>) msg.obj;
			GeoPoint p2 = points2.get(0);
			if (Math.abs(owner.lastPoi.getLongitude() - p2.getLongitude()) < 0.0001
					&& Math.abs(owner.lastPoi.getLatitude() - p2.getLatitude()) < 0.0001) {
				owner.lastPoi.setTvFlag(p2.getTvFlag());
				owner.lastPoi.setThumbnailUrl(p2.getThumbnailUrl());
			}
			if (owner.searchListener != null) {
				// The message code 503 is also passed as the index argument.
				owner.searchListener.onPoiSelected(owner.lastPoi, 503);
			}
			break;
		case 504:
			List<GeoPoint> points3 = (List<GeoPoint>) msg.obj;
			GeoPoint p3 = points3.get(0);
			if (Math.abs(owner.lastPoi.getLongitude() - p3.getLongitude()) < 0.0001
					&& Math.abs(owner.lastPoi.getLatitude() - p3.getLatitude()) < 0.0001) {
				owner.lastPoi.setTvFlag(p3.getTvFlag());
				owner.lastPoi.setThumbnailUrl(p3.getThumbnailUrl());
			}
			if (owner.updateListener != null) {
				// The message code 504 is likewise passed as the index argument.
				owner.updateListener.onPoiAction(owner.lastPoi, 504);
			}
			break;
		default:
			break;
		}
	}
}
