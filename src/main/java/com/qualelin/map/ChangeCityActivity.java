/*
 * Lets the user pick a city from a grouped, letter-indexed list or from a search result list, then
 * reads that city's coordinates from "city.db" in the app's files directory. When a "key" extra is
 * present and the item is clickable, the city and its coordinates go back to the caller through
 * setResult. Otherwise the default city name is updated and MapViewActivity is started with the
 * coordinates. Several package-level fields are shared with the separate listener, watcher and
 * loader classes created in onCreate.
 */
package com.qualelin.map;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.adapter.ChangeCityAdapter;
import com.qualelin.map.adapter.ChangeCityAdapter2;
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.ChangeCity;
import com.qualelin.map.widget.RightSideLetterView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeCityActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    private Button backButton;
    private List<ChangeCity> cityItems = null;
    List<ChangeCity> allCities;
    List<ChangeCity> filteredCities;
    ListView cityListView;
    ChangeCityAdapter2 cityAdapter;
    ListView searchListView;
    ChangeCityAdapter searchAdapter;
    private TextView currentCityView;
    EditText searchEdit;
    /**
     * Groups shown by ChangeCityAdapter2, together with letterIndex.
     */
    List<ArrayList<ChangeCity>> groupedCities = null;

    private RightSideLetterView letterView;
    TextView letterPopup;
    private int selectedIndex = 0;
    /**
     * Maps a letter to a list position; passed to the grouped adapter.
     */
    private HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();
    /**
     * From the "key" extra; when null, onItemClick takes the map navigation path.
     */
    String key;
    /**
     * Last coordinates read from city.db; they keep their earlier values when a lookup finds no
     * row.
     */
    double longitude, latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            key = bundle.getString("key");
        }
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new ChangeCityFinishListener(this));
        cityListView = (ListView) findViewById(R.id.lv_change_city);
        currentCityView = (TextView) findViewById(R.id.tv_current_city);
        currentCityView.setText(AppState.defaultCityName);
        searchListView = (ListView) findViewById(R.id.lv_search_change_city);
        searchListView.setOnItemClickListener(new ChangeCityItemClickListener(this));
        letterPopup = (TextView) findViewById(R.id.tv_change_city_letter_popup);
        letterPopup.setVisibility(View.GONE);
        letterView = (RightSideLetterView) findViewById(R.id.letter_change_city);
        letterView.setOnLetterTouchListener(new ChangeCityLetterTouchListener(this));
        searchEdit = (EditText) findViewById(R.id.et_change_city);
        groupedCities = new ArrayList<ArrayList<ChangeCity>>();
        allCities = new ArrayList<ChangeCity>();
        // onCreate runs on the UI thread, so runOnUiThread executes the loader at once and the
        // size check below sees whatever it added.
        runOnUiThread(new CityDataLoader(this));
        // The adapter is set only when at least one group exists.
        if (groupedCities.size() > 0) {
            cityAdapter = new ChangeCityAdapter2(this, groupedCities, letterIndex);
            cityListView.setAdapter(cityAdapter);
        }
        cityListView.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(new CitySearchTextWatcher(this));
    }
    /**
     * Both branches run the same query on im_CityData_dict by exact city_name and take the first
     * row; openOrCreateDatabase creates an empty file if city.db is missing, and the database is
     * closed in finally.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChangeCity cityItem = (ChangeCity) cityAdapter.getItem(position);
        // Items whose isOnClickable is false take the else branch even when key is set.
        if (key != null && cityItem.isOnClickable()) {
            File dbFile = new File(getFilesDir(), "city.db");
            String city = cityItem.getCityName();
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                Cursor cursor = db.query("im_CityData_dict", new String[] { "city_lon", "city_lat" }, "city_name=?",
                        new String[] { city }, null, null, null);
                // If no row matches, longitude and latitude stay as they were, which is 0.0 before
                // any successful lookup.
                if (cursor.moveToFirst()) {
                    longitude = cursor.getDouble(0);
                    latitude = cursor.getDouble(1);
                }
                cursor.close();
            } finally {
                if (db != null)
                    db.close();
            }
            Intent mIntent = new Intent();
            mIntent.putExtra("key", key);
            mIntent.putExtra("city", cityItem.getCityName());
            mIntent.putExtra("longitude", longitude);
            mIntent.putExtra("latitude", latitude);
            // Returns key, city name and coordinates to the caller.
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            long starttime= System.currentTimeMillis();
            File dbFile = new File(getFilesDir(), "city.db");
            String city = cityItem.getCityName();
            SQLiteDatabase db = null;
            try {
                db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                Cursor cursor = db.query("im_CityData_dict", new String[] { "city_lon", "city_lat" }, "city_name=?",
                        new String[] { city }, null, null, null);
                if (cursor.moveToFirst()) {
                    longitude = cursor.getDouble(0);
                    latitude = cursor.getDouble(1);
                }
                cursor.close();
            } finally {
                if (db != null)
                    db.close();
            }
            // A zero in either coordinate, the field default, skips navigation and leaves this
            // screen open.
            if(longitude!=0&&latitude!=0){
                new Intent();
                Intent mIntent = new Intent();
                mIntent.setClass(ChangeCityActivity.this, MapViewActivity.class);
                /* 启动 */
                mIntent.putExtra("status", 105);
                mIntent.putExtra("longitude", longitude);
                mIntent.putExtra("latitude", latitude);                
                // The default city name changes only on this navigation path.
                AppState.defaultCityName = city;
                startActivity(mIntent);
                sendBroadcast(new Intent(finishAction));
                // Logs the elapsed milliseconds of the lookup and launch.
                Log.i("sttt", ""+(System.currentTimeMillis()- starttime));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes explicitly, and super then handles the key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
