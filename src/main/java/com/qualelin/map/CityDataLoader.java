/*
 * Fills the activity's city lists from the local city.db. For each entry of CityLetters.letters,
 * it selects the cities whose city_spell equals that letter. It appends them as one group to
 * groupedCities and also adds them to the flat allCities list. As a Runnable it changes the
 * activity's lists directly, with no locking of its own.
 */
package com.qualelin.map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualelin.map.db.CityLetters;
import com.qualelin.map.entity.ChangeCity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CityDataLoader implements Runnable {
	final ChangeCityActivity activity;

	CityDataLoader(ChangeCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File db = new File(activity.getFilesDir(), "city.db");
		SQLiteDatabase database = null;
		try{
			database = SQLiteDatabase.openOrCreateDatabase(db, null);
			for(int i = 0;i < CityLetters.letters.length;i++){
				ArrayList<ChangeCity> temp = new ArrayList<ChangeCity>();
				Cursor cursor = database.rawQuery("select city_name,city_no from im_CityData_dict where city_spell = ?", new String[]{String.valueOf(CityLetters.letters[i])});
				if(cursor.getColumnCount() > 0){
					while (cursor.moveToNext()) {
						String city_name = cursor.getString(0);
						String city_no = cursor.getString(1);
						ChangeCity changeCity = new ChangeCity();
						changeCity.setCityName(city_name);
						changeCity.setCityNo(city_no);
						changeCity.setOnClickable(true);
						temp.add(changeCity);
					}
				}
				cursor.close();
				// A group is added for every letter, even an empty one, so groupedCities index i
				// stays aligned with letters[i].
				activity.groupedCities.add(temp);
				activity.allCities.addAll(temp);
			}
		}finally{
			if(database != null){
				database.close();;
			}
		}
		
	}
	
}
