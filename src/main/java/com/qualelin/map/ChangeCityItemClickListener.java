package com.qualelin.map;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.ChangeCity;

import java.io.File;

/**
 * Handles a tap on a search result. The city's coordinates are looked up; if a key is set, the
 * city name and coordinates go back to the caller, otherwise the map opens there.
 */
class ChangeCityItemClickListener implements AdapterView.OnItemClickListener {
	final ChangeCityActivity activity;

	ChangeCityItemClickListener(ChangeCityActivity ctivity) {
		this.activity = ctivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from searchAdapter, so position indexes the filtered results, not allCities.
		ChangeCity changeCity = (ChangeCity) activity.searchAdapter.getItem(position);
		File db = new File(activity.getFilesDir(), "city.db");
		String cityname = changeCity.getCityName();
		SQLiteDatabase database = null;
		try{
			database = SQLiteDatabase.openOrCreateDatabase(db, null);
			Cursor cursor = database.query("im_CityData_dict", new String[]{
					"city_lon", "city_lat"}, "city_name=?", new String[]{cityname}, null, null, null);
			// If no row matches the name, the activity's earlier longitude and latitude are
			// sent unchanged.
			try{
				if(cursor.moveToFirst()){
					activity.longitude = cursor.getDouble(0);
					activity.latitude = cursor.getDouble(1);
				}
			}finally{
				cursor.close();
			}
		}finally{
			if(database != null){
				database.close();
			}
		}
		if(activity.key != null){
			Intent intent = new Intent();
			intent.putExtra("key", activity.key);
			intent.putExtra("city", changeCity.getCityName());
			intent.putExtra("longitude", activity.longitude);
			intent.putExtra("latitude", activity.latitude);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}else{
			Intent intent = new Intent();
			intent.setClass(activity, MapViewActivity.class);
			intent.putExtra("status", 105);
			intent.putExtra("longitude", activity.longitude);
			intent.putExtra("latitude", activity.latitude);
			AppState.defaultCityName = cityname;
			activity.startActivity(intent);
			Intent sendIntent  = new Intent(ChangeCityActivity.finishAction);
			activity.sendBroadcast(sendIntent);
			
		}
	}
	
}
