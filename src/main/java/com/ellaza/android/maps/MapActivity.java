package com.ellaza.android.maps;

import android.app.Activity;
import android.os.Bundle;

import com.ellaza.android.maps.util.MapConfig;

/**
 * Activity that shows a MapView: picks the image host on create, drops pending tile loads and the
 * tiles in memory on pause, and releases the tile cache on destroy.
 */
public class MapActivity extends Activity {
	MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapConfig.selectHost(this);
	}

	@Override
	protected void onPause() {
		if (mapView != null)
			mapView.tileCache.cancelPending();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null)
			mapView.tileCache.destroy();
		super.onDestroy();
	}
}
