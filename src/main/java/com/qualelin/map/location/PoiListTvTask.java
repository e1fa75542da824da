/*
 * Background thread that passes its GeoPoint list to the owner's progressListener. It then sends
 * the same list to the owner's resultHandler as message 500, and it does this even after an
 * ApiException.
 */
package com.qualelin.map.location;

import android.os.Message;

import com.qualelin.TV.error.ApiException;
import com.qualelin.truevision.GeoPoint;

import java.util.List;

class PoiListTvTask extends Thread {
	final SearchManager owner;
	private final List<GeoPoint> points;

	PoiListTvTask(SearchManager owner, List<GeoPoint> points) {
		this.owner = owner;
		this.points = points;
	}
	@Override
	public void run() {
		try {
			owner.progressListener.onTvData(points);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// PoiTvHandler treats code 500 as the nearby-list update. It reads from these same list
		// objects whatever the listener set on them.
		Message msg = Message.obtain();
		msg.what = 500;
		msg.obj = points;
		owner.resultHandler.sendMessage(msg);
	}
}
