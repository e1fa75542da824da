/*
 * Builds the share text for a POI and hands it to the share helper together with the path "share"
 * under the activity's files directory. The text is the name, then ":" and the address when the
 * address is non-empty, then a fixed link text and the current time as yyyy-MM-dd HH:mm:ss.
 */
package com.qualelin.map;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.WeiboShareHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class ShareTextTask implements Runnable {

	final PoiShareListener listener;
	private final PoiPoint point;

	ShareTextTask(PoiShareListener listener, PoiPoint point) {
		this.listener = listener;
		this.point = point;
	}

	@Override
	public void run() {
		WeiboShareHelper helper = new WeiboShareHelper(listener.activity);
		// A null or empty address drops both the colon and the address, so name "Park" is followed
		// directly by the link text.
		if (point.getAddress() != null && point.getAddress().length() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuilder builder = new StringBuilder();
			builder.append(point.getName());
			builder.append(":");
			builder.append(point.getAddress());
			builder.append("http://www.streetmap.example (@示例地图 ).");
			builder.append(sdf.format(new Date()));
			helper.share(builder.toString(), listener.activity.getFilesDir()
					+ File.separator + "share");
		} else {
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			StringBuilder builder2 = new StringBuilder();
			builder2.append(point.getName());
			builder2.append("http://www.streetmap.example (@示例地图 ).");
			builder2.append(sdf2.format(new Date()));
			helper.share(builder2.toString(), listener.activity.getFilesDir()
					+ File.separator + "share");
		}
	}
}
