/*
 * Screen that shows the real-view city grid and asks the shared SearchManager for the city list.
 * It takes the tile cache from the application and registers two callbacks on the singleton: one
 * for the loaded list and one for city navigation.
 */
package com.qualelin.map;

import android.os.Bundle;
import android.widget.GridView;

import com.qualelin.map.adapter.StreetCityAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.entity.TrueVisionCityEntity;
import com.qualelin.map.location.SearchManager;

import java.util.List;

public class TrueVisionCityActivity extends ActivityBase {

	TileCache appService;
	SearchManager cityManager;
	GridView cityGrid;
	StreetCityAdapter cityAdapter;
	List<TrueVisionCityEntity> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.truevision_city);
		cityGrid = (GridView) findViewById(R.id.gv_truevision_city);
		appService = ((TrueMapApplication) getApplication()).getCache();

		cityManager = SearchManager.getInstance(this);
		cityManager.requestCityList();
		cityManager.setCityListener(new CityListLoadCallback(this));
		cityManager.setCityNavListener(new CityNavCallback(this));

	}

}
