/*
 * Runs a route-planning panel with start and destination inputs, a city button for each, a
 * drive/bus toggle, and a bottom dialog that sets either end from the current location, a map pick
 * or favorites. Focusing or typing in an input fills that input's history or suggestion list. The
 * search button checks the inputs and then, depending on the mode and on which ends already have a
 * POI, asks the shared RouteSearchManager for a route or for candidate POIs while a loading dialog
 * shows. Results return through callbacks that read and write this view's package-private fields,
 * and screens opened for a result report back through restoreState.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.map.adapter.SearchHistoryAdapter;
import com.qualelin.map.adapter.StartEndPoiAdapter;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBHistoryEntity;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.location.OnCompleteListener;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.StringCallback;
import com.qualelin.map.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RouteView extends ViewBase implements View.OnClickListener,View.OnFocusChangeListener{
	RelativeLayout routeLayout;
	private LayoutInflater inflater;
	RouteSearchManager routeManager;
	private Button selfDrivingButton;
	private Button busButton;
	private Button swapButton;
	private ImageButton startSetButton;
	private ImageButton endSetButton;
	Button searchButton;
	
	private String startCity;
	private String endCity;
	private String keyWord;
	private boolean fromLongPress;
	/**
	 * A POI here means that end is fixed. While it is null the end is only typed text, so search
	 * looks up candidates instead of requesting a route.
	 */
	PoiPoint startPoi;
	PoiPoint destPoi;
	
	private AlertDialog routeDialog;
	private Button myLocationButton;
	private Button pickButton;
	private Button favoriteButton;
	private Button cancelButton;
	ListView startEndList;
	AutoCompleteTextView startEdit;
	AutoCompleteTextView endEdit;
	TextView hintView;
	Button startCityButton;
	Button destCityButton;
	private Button mainMenuButton;
	ListView startAssociateList;
	ListView destAssociateList;
	/**
	 * Built as "longitude,latitude" just before a route request, for example 116.3 and 39.9 give
	 * "116.3,39.9". The callbacks then pass it to the result screens.
	 */
	String startLonLat;
	String endLonLat;
	StartEndPoiAdapter routeAdapter;
	/**
	 * Given to routeAdapter at construction; nothing in this class adds to it.
	 */
	List<PoiPoint> historyList=new ArrayList<PoiPoint>();
	SearchHistoryAdapter startAdapter;
	SearchHistoryAdapter destAdapter;
	String defaultCity="北京市";
	/**
	 * Rows behind the two suggestion lists, filled with saved keywords by loadHistory or with live
	 * suggestions by AssociateCallback.
	 */
	ArrayList<AssociateData> startAssociates = new ArrayList<AssociateData>();
	ArrayList<AssociateData> destAssociates = new ArrayList<AssociateData>();//联想UI数据
	private boolean active=true;
	MapViewActivity mapActivity;
	/**
	 * Created on the first search that needs it and reused afterwards; each callback dismisses it.
	 */
	LoadingDialog loadingDialog;
	public RouteView(Context context, Bundle extra) {
		super(context);
	    // The cast requires the context to be a MapViewActivity; any other context throws
	    // ClassCastException here.
	    mapActivity = (MapViewActivity) context;
		routeManager=RouteSearchManager.getInstance(mapActivity);
		
		inflater = LayoutInflater.from(mapActivity);
		
		routeLayout = (RelativeLayout) inflater.inflate(R.layout.route, null);
		
		// bindViews looks up children of routeLayout, so it must run after the inflate. It also
		// calls loadHistory before the two history adapters exist.
		bindViews();
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(routeLayout, params);
		
		// Without extras both POIs stay null and both cities fall back to the default city below.
		if (extra != null) {
			startPoi = (PoiPoint) extra.getSerializable("startPoiPoint");
			destPoi = (PoiPoint) extra.getSerializable("destPoiPoint");
			startCity=extra.getString("startCity");
			endCity=extra.getString("endCity");
			keyWord = extra.getString("keyWord");
			fromLongPress = extra.getBoolean("fromLongPress", false);
		}
		
		
		routeAdapter = new StartEndPoiAdapter(mapActivity, historyList);
		startEndList.setAdapter(routeAdapter);
		
		routeAdapter.setListener(new RouteAssociateClickListener(this));
		
		// Either branch overwrites the city taken from the extras: a POI supplies its own city,
		// otherwise AppState.defaultCityName is used.
		if(startPoi!=null){
		    startCity=startPoi.getCity();
		} else {
		    startCity = AppState.defaultCityName;
		}
		if(destPoi!=null){
		    endCity=destPoi.getCity();
		} else {
		    endCity = AppState.defaultCityName;
		}
		startCityButton.setText(startCity);
		destCityButton.setText(endCity);
		if(startPoi!=null){
			startEdit.setText(startPoi.getName());
		}
		if(destPoi!=null){
			endEdit.setText(destPoi.getName());
		}

		// Registered last, so callbacks only fire once all views and adapters exist.
		registerRouteListeners();
	}
	
	
	/**
	 * Builds the bottom dialog holding the four point-source buttons and stores them in fields.
	 * pickButton and the others stay null until this first runs.
	 */
	private AlertDialog createRouteDialog(Context context)
	{
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would otherwise cover this one.
		dialog.show();

		Window window = dialog.getWindow();

		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dialog_route);
		window.setWindowAnimations(R.style.AnimationFade);

		window.setGravity(Gravity.BOTTOM);

		myLocationButton = (Button) window.findViewById(R.id.bn_my_location);
		pickButton = (Button) window.findViewById(R.id.bn_pick);
		favoriteButton = (Button) window.findViewById(R.id.bn_favorite);
		cancelButton = (Button) window.findViewById(R.id.bn_cancel);

		myLocationButton.setOnClickListener(this);
		pickButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		return dialog;
	}

	

	/**
	 * Looks up a city's coordinates in the city.db file under the app's files directory. It
	 * returns {longitude, latitude}, or {0, 0} when no row has that exact name.
	 */
	private double[] queryCityCoords(String cityName) {
		double[] array = new double[2];
		File directory = new File(mapActivity.getFilesDir(), "city.db");
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
		    // openOrCreateDatabase creates an empty file when city.db is absent.
		    db = SQLiteDatabase.openOrCreateDatabase(directory, null);
		    cursor = db.query("im_CityData_dict", new String[] { "city_lon", "city_lat" },
		            "city_name=?", new String[] { cityName }, null, null, null);
		
	        if (cursor.moveToFirst()) {
	            array[0] = cursor.getDouble(0);
	            array[1] = cursor.getDouble(1);
	        }
		}finally {
		    // Runs even if the query throws, so the cursor and database are closed on every path.
		    if (cursor != null)
		        cursor.close();
		    if (db != null)
		        db.close();
		}
		    

		return array;
	}
	
	/**
	 * Finds the layout's views, wires click, focus, text and editor listeners, and sets up the two
	 * suggestion lists with their adapters.
	 */
	private void bindViews() {
		selfDrivingButton = (Button) routeLayout.findViewById(R.id.bn_self_driving);
		busButton = (Button) routeLayout.findViewById(R.id.bn_bus);
		swapButton =  (Button) routeLayout.findViewById(R.id.bn_swap);
		startSetButton = (ImageButton) routeLayout.findViewById(R.id.ib_start_set);
		endSetButton = (ImageButton) routeLayout.findViewById(R.id.ib_end_set);
		searchButton = (Button) routeLayout.findViewById(R.id.bn_search);
		startEndList = (ListView)routeLayout.findViewById(R.id.lv_start_end);
		startEdit = (AutoCompleteTextView) routeLayout.findViewById(R.id.act_start);
		endEdit = (AutoCompleteTextView) routeLayout.findViewById(R.id.act_end);
		hintView = (TextView) routeLayout.findViewById(R.id.tv_hint);
		startCityButton = (Button) routeLayout.findViewById(R.id.bn_start_city);
		destCityButton = (Button) routeLayout.findViewById(R.id.bn_dest_city);
		mainMenuButton = (Button) routeLayout.findViewById(R.id.bn_main_menu);
		startAssociateList = (ListView)routeLayout.findViewById(R.id.lv_start_associate);
		destAssociateList = (ListView)routeLayout.findViewById(R.id.lv_dest_associate);

		// Only the start list is hidden here; the destination list's initial visibility comes from
		// the layout.
		startAssociateList.setVisibility(View.GONE);

		
        selfDrivingButton.setOnClickListener(this);
        busButton.setOnClickListener(this);
        swapButton.setOnClickListener(this);
        startSetButton.setOnClickListener(this);
        endSetButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        mainMenuButton.setOnClickListener(this);
        // Drive mode starts selected; the search branch of onClick reads this selected state to
        // choose between drive and bus.
        selfDrivingButton.setSelected(true);
        
		startEdit.setOnFocusChangeListener(this);
		endEdit.setOnFocusChangeListener(this);
		
		startEdit.setOnClickListener(this);
		endEdit.setOnClickListener(this);
		startCityButton.setOnClickListener(this);
		destCityButton.setOnClickListener(this);
		
		// The adapters are still null at this point, so loadHistory only fills the lists. The
		// adapters then pick up the filled lists when they are constructed.
		loadHistory();
		startAdapter = new SearchHistoryAdapter(mapActivity, startAssociates);
		destAdapter = new SearchHistoryAdapter(mapActivity, destAssociates);
		
		startAdapter.setListener(new HistoryRecordListener(this));
		destAdapter.setListener(new HistoryRecordAltListener(this));
		
		startAssociateList.setAdapter(startAdapter);
		destAssociateList.setAdapter(destAdapter);
		
		startEdit.addTextChangedListener(new StartInputWatcher(this));
		endEdit.addTextChangedListener(new EndInputWatcher(this));
		
		startAssociateList.setOnItemClickListener(new StartSuggestClickListener(this));
		destAssociateList.setOnItemClickListener(new EndSuggestClickListener(this));
		
		// The two inputs get different editor-action listeners.
		startEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		endEdit.setOnEditorActionListener(new RouteEditorActionListener(this));
	}
	
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mapActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so with nothing focused the keyboard is
		// left alone.
		if (mapActivity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(mapActivity.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Replaces both suggestion lists with saved search keywords, one AssociateData per history
	 * row. The same object is added to both lists, so three rows give three shared items in each.
	 */
	final void loadHistory() {
		List<DBHistoryEntity> historyEntities = null;
		try {
		    historyEntities = PrefKeys.storage.queryHistory("");
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

		// Both lists are cleared even when the query failed, so an error leaves them empty rather
		// than stale.
		startAssociates.clear();
		destAssociates.clear();
		// A failed or null query is treated as no history.
		if (historyEntities == null)
			historyEntities = new ArrayList<DBHistoryEntity>();

		for (int i = 0; i < historyEntities.size(); i++) {

			AssociateData associateData = new AssociateData();
			associateData.setName(historyEntities.get(i).getKey_word());

			startAssociates.add(associateData);
			destAssociates.add(associateData);
		}
		// Null checks cover the call from bindViews, which happens before the adapters are
		// created.
		if (startAdapter != null)
			startAdapter.notifyDataSetChanged();
		if (destAdapter != null)
			destAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Swaps the POIs, cities, city button labels and input texts of the two ends.
	 */
	private void swapCities() {
		PoiPoint tempPoi=startPoi;
		startPoi=destPoi;
		destPoi=tempPoi;
		
		String tempCity=startCity;
		startCity=endCity;
		endCity=tempCity;
		
		startCityButton.setText(startCity);
        destCityButton.setText(endCity);
		
		// Typed texts are swapped first so an end without a POI keeps the other side's text. For
		// example, typed start "A" and destination POI "B" with nickname "Home" become start
		// "Home" and destination "A".
		String startName=startEdit.getText().toString();
		startEdit.setText(endEdit.getText().toString());
		endEdit.setText(startName);
		
		// A POI's nickname takes precedence over its name when it is non-null.
		if(startPoi!=null){
			if(startPoi.getNickName()!=null){
				startEdit.setText(startPoi.getNickName());
			}else{
				startEdit.setText(startPoi.getName());
			}
		}
		
		if(destPoi!=null){
			if(destPoi.getNickName()!=null){
				endEdit.setText(destPoi.getNickName());
			}else{
				endEdit.setText(destPoi.getName());
			}
		}
		
	}
	
	/**
	 * Creates fresh callbacks bound to this view for the drive, bus, error, suggestion and search
	 * results.
	 */
	private void registerRouteListeners() {
		routeManager = RouteSearchManager.getInstance(mapActivity);
		routeManager.setStateListener(new SelfDrivingCallback(this));
        routeManager.setBusPlanListener(new BusCallback(this));
        routeManager.setErrorListener(new RouteErrorCallback(this));
        routeManager.setAssociateListener(new AssociateCallback(this));
        routeManager.setSearchListener(new RouteSearchCallback(this));
      
	}
	
	public static void doNothing() {
		return;
	}

	/**
	 * Clears three of the five listeners; the error and suggestion listeners stay set. refresh
	 * registers all five again.
	 */
	@Override
	public void dismissProgress() {
		routeManager.setStateListener((OnCompleteListener)null);
        routeManager.setBusPlanListener((StringCallback) null);
        routeManager.setSearchListener(null);
	}

	@Override
	public void refresh() {
		registerRouteListeners();
	}

	/**
	 * Applies a result Bundle according to its "key". "start" and "dest" match the keys sent to
	 * the city and favorite screens, while "pickStart" and "pickDest" carry a map-picked POI. A
	 * non-null bundle must contain "key", otherwise equals throws.
	 */
	@Override
	public void restoreState(Bundle lvState) {
		if(lvState!=null){
			if(lvState.getString("key").equals("start")){
				 String city = lvState.getString("city");
		         startCityButton.setText(city);
		          // A different city drops the chosen POI, so the kept text is searched again in
		          // the new city. For example, startCity "A" with returned city "B" gives
		          // startCity "B" and startPoi null. When startCity is null only the button label
		          // changes.
		          if(startCity!=null && ! startCity.equals(city) ){
		        	  startCity=city;
		        	  startPoi=null;
		          }
		          // A "collect" result is a favorite. Its POI replaces the end, and the POI's city
		          // overrides the returned city on both the field and the button.
		          if(lvState.getString("type")!=null && lvState.getString("type").equals("collect")){
		        	  startPoi=(PoiPoint) lvState.getSerializable("collectPoiPoint");
		        	  startEdit.setText(startPoi.getName());
		        	  startCity=startPoi.getCity();
		        	  startCityButton.setText(startCity);
		          }
			}else if(lvState.getString("key").equals("dest")){
				String city = lvState.getString("city");
		         destCityButton.setText(city);
		          if(endCity!=null && ! endCity.equals(city) ){
		        	  endCity=city;
		        	  destPoi=null;
		          }
		          if(lvState.getString("type")!=null && lvState.getString("type").equals("collect")){
		        	  destPoi=(PoiPoint) lvState.getSerializable("collectPoiPoint");
		        	  endEdit.setText(destPoi.getName());
		        	  endCity=destPoi.getCity();
		        	  destCityButton.setText(endCity);
		          }
			}else if(lvState.getString("key").equals("pickStart")){
				// A picked point sets the POI, its city and the button text.
				startPoi=(PoiPoint) lvState.getSerializable("startPoiPoint");
				startEdit.setText(startPoi.getName());
				startCity=startPoi.getCity();
				startCityButton.setText(startPoi.getCity());
			}else if(lvState.getString("key").equals("pickDest")){
				destPoi=(PoiPoint) lvState.getSerializable("destPoiPoint");
				endEdit.setText(destPoi.getName());
				endCity=destPoi.getCity();
				destCityButton.setText(destPoi.getCity());
			}
		}
	}
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
	
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    
    
	/**
	 * Single handler for the panel's buttons, both inputs and the dialog buttons, dispatched by
	 * view id.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The pick button's tag records which end the dialog serves, 0 for start and 1 for
		// destination. The location, pick and favorite branches read it. createRouteDialog has run
		// by now, so pickButton is non-null.
		case R.id.ib_start_set:
			if (routeDialog == null)
				routeDialog = createRouteDialog(mapActivity);
			routeDialog.show();
			pickButton.setTag(0);
			hideKeyboard();
			break;
		case R.id.ib_end_set:
			if (routeDialog == null)
				routeDialog = createRouteDialog(mapActivity);
			routeDialog.show();
			pickButton.setTag(1);
			hideKeyboard();
			break;
		// routeDialog is non-null here because this button only exists once the dialog has been
		// created.
		case R.id.bn_cancel:
			routeDialog.dismiss();
			break;
		// Clicking an empty input reloads history so its list shows saved keywords.
		case R.id.act_start:
			if(startEdit.getText().toString().length() == 0){
				loadHistory();
			}
			break;
		case R.id.act_end:
			if(endEdit.getText().toString().length() == 0){
				loadHistory();
			}
			break;
		case R.id.bn_swap:
			swapCities();
			break;
		// Focus moves off both inputs onto this view before the menu toggles.
		case R.id.bn_main_menu:
			startEdit.clearFocus();
			endEdit.clearFocus();
			this.requestFocus();
			mapActivity.toggleMenu();
			hideKeyboard();
			break;
		// Key "start" here and "dest" below select the matching branch in restoreState.
		case R.id.bn_start_city:
			Intent intent1=new Intent();
			intent1.putExtra("key", "start");
			intent1.setClass(mapActivity, ChangeCityActivity.class);
			mapActivity.startActivityForResult(intent1, 1);
			break;
		case R.id.bn_dest_city:
			Intent intent2=new Intent();
			intent2.putExtra("key", "dest");
			intent2.setClass(mapActivity, ChangeCityActivity.class);
			mapActivity.startActivityForResult(intent2, 1);
			break;
		// The drawable and the selected flag are switched together; only the flag affects search.
		case R.id.bn_self_driving:
			busButton.setBackgroundResource(R.drawable.bus_normal);
			busButton.setSelected(false);
			selfDrivingButton.setBackgroundResource(R.drawable.self_driving_focus);
			selfDrivingButton.setSelected(true);
			break;
		case R.id.bn_bus:
			busButton.setBackgroundResource(R.drawable.bus_focus);
			busButton.setSelected(true);
			selfDrivingButton.setBackgroundResource(R.drawable.self_driving_normal);
			selfDrivingButton.setSelected(false);
			break;
		case R.id.bn_my_location:
			int index1 = (Integer) pickButton.getTag();
			// The current location is used only when it exists and has a non-empty name. The input
			// then shows a fixed "my location" label instead of the POI name.
			if (AppState.currentLocation != null) {				
				if(AppState.currentLocation.getName().length() != 0) {
				    PoiPoint aPoiPoint = AppState.currentLocation;
					if (index1 == 0) {
						startPoi = aPoiPoint;
						startEdit.setText("我的位置");
						startCity = startPoi.getCity();
						startCityButton.setText(startPoi.getCity());
					} else if (index1 == 1) {
						destPoi = aPoiPoint;
						endEdit.setText("我的位置");
						endCity = destPoi.getCity();
						destCityButton.setText(destPoi.getCity());
					}
				}else{
					Toast.makeText(mapActivity, "没有找到当前的位置信息，请稍后再试", Toast.LENGTH_SHORT).show();
					// Breaking early skips the dismiss below, so the dialog stays open after a
					// failed lookup.
					break;
				}
			}else {
				Toast.makeText(mapActivity, "您还没定位，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
			// Reached only after a successful assignment.
			routeDialog.dismiss();
			break;
		// Opens the map picker centred on the coordinates of the relevant city button's text. The
		// 103 or 104 status tells the picker which end is being chosen.
		case R.id.bn_pick:
			Intent intent = new Intent();
			intent.setClass(mapActivity, PickMapViewActivity.class);

			int index2 = (Integer) pickButton.getTag();
			if (index2 == 0) {
				intent.putExtra("status", 103);
				
				// An unknown city name yields {0, 0}, which is then sent as the centre.
				double[] coors = queryCityCoords(startCityButton.getText().toString());
				intent.putExtra("longitude", coors[0]);
				intent.putExtra("latitude", coors[1]);
				// Sets the shared default city to the picked end's city, which later constructions
				// of this view fall back to.
				AppState.defaultCityName = startCityButton.getText().toString();
				intent.putExtra("isStart", true);
				intent.putExtra("route-pick-city", startCityButton.getText().toString());
			} else if (index2 == 1) {
				intent.putExtra("status", 104);
				
				double[] coors = queryCityCoords(destCityButton.getText().toString());
				intent.putExtra("longitude", coors[0]);
				intent.putExtra("latitude", coors[1]);
				intent.putExtra("route-pick-city", destCityButton.getText().toString());
				intent.putExtra("isStart", false);
				AppState.defaultCityName = destCityButton.getText().toString();
			}

			mapActivity.startActivityForResult(intent, 1);
			
			routeDialog.dismiss();
			break;
		// Opens favorites with key "start" or "dest"; restoreState reads a chosen favorite as type
		// "collect".
		case R.id.bn_favorite:
			int seletedIndex = (Integer) pickButton.getTag();

			Intent data = new Intent();
			if (seletedIndex == 0) {
				data.putExtra("key", "start");
			} else if (seletedIndex == 1) {
				data.putExtra("key", "dest");
			}
			data.setClass(mapActivity, FavoriteActivity.class);
			mapActivity.startActivityForResult(data, 1);
			routeDialog.dismiss();

			break;
		// Rejects an empty start, an empty destination, or equal texts with the same city label.
		// "X" to "X" in one city is refused, but "X" in two different cities is allowed.
		case R.id.bn_search:
			String start=startEdit.getText().toString();
			String end=endEdit.getText().toString();
			if(start.length()==0){
				Toast.makeText(mapActivity, "起点不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(end.length()==0){
				Toast.makeText(mapActivity, "终点不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(start.equals(end) && startCityButton.getText().toString().equals(destCityButton.getText().toString())){
				Toast.makeText(mapActivity, "起点，终点不能相同", Toast.LENGTH_SHORT).show();
				break;
			}
			
			hideKeyboard();
			// With both ends fixed, both names go to history and a route is requested directly.
			// Every drive request in this handler passes 0 and every bus-mode candidate lookup
			// passes 1.
			if(startPoi!=null && destPoi!=null){
				try {
				    PrefKeys.storage.saveHistory(startPoi.getName());
	                PrefKeys.storage.saveHistory(destPoi.getName());
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
				// These strings are what the drive and bus callbacks later hand to the result
				// screens.
				startLonLat=startPoi.getLongitude()+","+startPoi.getLatitude();
				endLonLat=destPoi.getLongitude()+","+destPoi.getLatitude();
				if(this.selfDrivingButton.isSelected()){
					if (loadingDialog==null)
						loadingDialog = new LoadingDialog(mapActivity);
					loadingDialog.show();
					routeManager.requestDriveRoute(startLonLat, endLonLat, 0,startPoi,destPoi);
				}
				else{
					// Bus routes need the two POIs in the same city; otherwise a toast appears,
					// nothing is requested and no dialog shows.
					if(!startPoi.getCity().equals(destPoi.getCity())){
						Toast.makeText(mapActivity, "公交搜索不能跨城市", Toast.LENGTH_SHORT).show();
						break;
					}
					if (loadingDialog==null)
						loadingDialog = new LoadingDialog(mapActivity);
					loadingDialog.show();
					routeManager.requestBusRoutes(startPoi.getCity(), startLonLat, endLonLat, "subway",startPoi,destPoi);
				}
				
				// Both branches that reach this point have already shown the dialog.
				if (loadingDialog==null)
					loadingDialog = new LoadingDialog(mapActivity);
				loadingDialog.show();
			}else if(this.selfDrivingButton.isSelected()){
				// 驾车
				if(startPoi!=null){
					// 只有start，以start为key，end为搜索词搜索
					try {
					    // Only the fixed POI's name is saved to history; the typed text of the
					    // other end is not.
					    PrefKeys.storage.saveHistory(startPoi.getName());
	                } catch (SQLException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
					if (loadingDialog==null)
						loadingDialog = new LoadingDialog(mapActivity);
					loadingDialog.show();
					// Searches the destination text in endCity, the city shown on the destination
					// button.
					routeManager.requestEndPois(endCity, end, 0,startPoi);
				}else if(destPoi!=null){
					// 只有end，以end为key,start为搜索词搜索
					try {
					    PrefKeys.storage.saveHistory(destPoi.getName());
	                } catch (SQLException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
					if (loadingDialog==null)
						loadingDialog = new LoadingDialog(mapActivity);
					loadingDialog.show();
					// Searches the start text in startCity and passes the fixed destination POI
					// along.
					routeManager.requestStartPois(startCity, start, 0,destPoi);
				}else{
					// start和end都无
					if (loadingDialog==null)
						loadingDialog = new LoadingDialog(mapActivity);
					loadingDialog.show();
					// With neither end fixed, both texts are looked up in their own cities in one
					// request, and no history is saved.
					routeManager.requestPoiPairs(startCity, start, endCity, end, 0);
				}
			}else{
				// 公交
				if(startPoi!=null){
					// 只有start，以start为key，end为搜索词
					if(startPoi.getCity().equals(endCity)){
						// Bus mode checks the fixed start POI's city against endCity before any
						// lookup. A start in city A with destination city B is refused.
						try {
						    PrefKeys.storage.saveHistory(startPoi.getName());
	                    } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        }
						if (loadingDialog==null)
							loadingDialog = new LoadingDialog(mapActivity);
						loadingDialog.show();
						routeManager.requestEndPois(endCity, end, 1,startPoi);
					}else{
						// Breaking here leaves no loading dialog showing and no request sent.
						Toast.makeText(mapActivity, "公交搜索不能跨城市", Toast.LENGTH_SHORT).show();
						break;
					}
				}else if(destPoi!=null){
					// 只有end，以end为key,start为搜索词
					if(destPoi.getCity().equals(startCity)){
						// Mirrors the start case: the fixed destination's city must equal
						// startCity.
						try {
						    PrefKeys.storage.saveHistory(destPoi.getName());
	                    } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        }
						if (loadingDialog==null)
							loadingDialog = new LoadingDialog(mapActivity);
						loadingDialog.show();
						routeManager.requestStartPois(startCity, start, 1,destPoi);
					}else{
						Toast.makeText(mapActivity, "公交搜索不能跨城市", Toast.LENGTH_SHORT).show();
						break;
					}
				}else{
					// 两个都无
					if (loadingDialog==null)
						loadingDialog = new LoadingDialog(mapActivity);
					loadingDialog.show();
					// Same lookup as the drive case with neither POI, but in bus mode.
					routeManager.requestPoiPairs(startCity, start, endCity, end, 1);
				}
			}
			break;
		}
	}


	/**
	 * Only gaining focus acts, reloading history for the focused input; losing focus changes
	 * nothing.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus){
			loadHistory();
			// The focused input's list appears only while startEndList is not shown, and the other
			// input's list is hidden.
			if(view==startEdit){
	            if(!startEndList.isShown())startAssociateList.setVisibility(View.VISIBLE);
	            else startAssociateList.setVisibility(View.GONE);
	            destAssociateList.setVisibility(View.GONE);
	            }else if(view==endEdit){
	    			startAssociateList.setVisibility(View.GONE);
	                if(!startEndList.isShown())destAssociateList.setVisibility(View.VISIBLE);
	                else destAssociateList.setVisibility(View.GONE);
	    		}
		}
	}

	/**
	 * Returning true consumes every touch that reaches this view, so none pass to views behind the
	 * panel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		super.onTouchEvent(me);
		return true;
	}
}
