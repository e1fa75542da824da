/*
 * Background thread that passes its GeoPoint list to the owner's progressListener. It then sends
 * the same list to the owner's resultHandler under the message code given at construction, and it
 * does this even after an ApiException.
 */
package com.qualelin.map.location;

import android.os.Message;

import com.qualelin.TV.error.ApiException;
import com.qualelin.truevision.GeoPoint;

import java.util.List;

class PoiTvTask extends Thread {
	final SearchManager owner;
	private final List<GeoPoint> points;
	/**
	 * Set by the caller. PoiTvHandler handles codes 500 through 504 and ignores any other code.
	 */
	private final int what;

	PoiTvTask(SearchManager owner, List<GeoPoint> points, int what) {
		this.owner = owner;
		this.points = points;
		this.what = what;
	}

	@Override
	public void run() {
		try {
			owner.progressListener.onTvData(points);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = points;
		owner.resultHandler.sendMessage(msg);
	}
}
