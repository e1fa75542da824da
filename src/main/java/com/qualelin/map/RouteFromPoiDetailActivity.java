/*
 * Collects a route's start and end for a driving or bus search. Each end is a PoiPoint plus a city
 * name, filled from launch extras, the current location, a map pick, a favorite, the city picker,
 * or typed text with history suggestions. The search click either asks RouteSearchManager for a
 * route from coordinates when both points are known, or asks it to resolve the unknown ends by
 * name. Results return through listeners registered on the manager in onResume and removed in
 * onPause. The popup shared by both ends learns which end it serves from pickButton's tag: 0 means
 * start and 1 means end.
 */
package com.qualelin.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.map.adapter.SearchHistoryAdapter;
import com.qualelin.map.adapter.StartEndPoiAdapter;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBHistoryEntity;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.json.entity.AssociateData;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RouteFromPoiDetailActivity extends ActivityBase implements
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Singleton obtained from RouteSearchManager.getInstance; it is fetched again in onResume
	 * before the listeners are attached.
	 */
	RouteSearchManager routeSearchManager;
	AutoCompleteTextView startEdit;
	AutoCompleteTextView endEdit;
	/**
	 * Built as "longitude,latitude" only when both points are known, just before a route request.
	 */
	String startCoordinate;
	String endCoordinate;
	TextView hintView;
	/**
	 * Static, so shared by every instance of this activity in the process; the back key sets all
	 * four to null.
	 */
	private static PoiPoint savedStartPoint;
	private static PoiPoint savedEndPoint;
	private static String savedStartCity;
	private static String savedEndCity;
	/**
	 * A null point means that end is still only text and must be resolved by name in its city
	 * during search.
	 */
	PoiPoint startPoint;
	PoiPoint endPoint;
	/**
	 * City names used for name searches and bus city checks; the city buttons show them but can
	 * briefly differ after a city-picker result.
	 */
	private String startCity;
	private String endCity;
	ProgressDialog loadingDialog;
	String initialCity = "北京市";
	/**
	 * Both lists are rebuilt together by loadHistory from the same stored keywords and back the
	 * two history adapters.
	 */
	ArrayList<AssociateData> startSuggestions = new ArrayList<AssociateData>();
	ArrayList<AssociateData> destSuggestions = new ArrayList<AssociateData>();
	SearchHistoryAdapter startHistoryAdapter;
	SearchHistoryAdapter destHistoryAdapter;
	/**
	 * Backs startEndAdapter; this activity only creates the list, and whatever fills it is not in
	 * this class.
	 */
	List<PoiPoint> startEndPois = new ArrayList<PoiPoint>();
	private LayoutInflater inflater;
	StartEndPoiAdapter startEndAdapter;

	Button startCityButton, destCityButton, searchButton;
	private ImageButton startSetButton;
	private ImageButton endSetButton;
	private Button pickButton;
	private Button myLocationButton;

	private Button selfDrivingButton;
	private Button busButton;
	private Button favoriteButton;
	private Button cancelButton;
	private PopupWindow popupWindow;
	private Button backButton;
	private String keyWord;
	private boolean fromLongPress;
	private Button swapButton;
	private boolean enabled = true;

	ListView startAssociateList;
	ListView destAssociateList;
	ListView startEndList;

	/** 创建popupWindow */
	private PopupWindow createPopupWindow(Context cxt) {
		// Built once, on the first tap of a start or end set button, and reused; its four buttons
		// all route to onClick.
		View layout = getLayoutInflater().inflate(R.layout.popup, null);// 生成所需布局
		myLocationButton = (Button) layout
				.findViewById(R.id.bn_my_location);
		pickButton = (Button) layout.findViewById(R.id.bn_pick);
		favoriteButton = (Button) layout.findViewById(R.id.bn_favorite);
		cancelButton = (Button) layout.findViewById(R.id.bn_cancel);
		myLocationButton.setOnClickListener(this);
		pickButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);// 设置layout在PopupWindow中显示
		popupWindow.setAnimationStyle(R.style.AnimationFade); // 设置动画效果
		popupWindow.setFocusable(true);// 可聚焦
		popupWindow.setTouchable(true);// 可触摸
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		selfDrivingButton = (Button) findViewById(R.id.bn_self_driving);
		busButton = (Button) findViewById(R.id.bn_bus);
		swapButton = (Button) findViewById(R.id.bn_swap);
		startSetButton = (ImageButton) findViewById(R.id.ib_start_set);
		endSetButton = (ImageButton) findViewById(R.id.ib_end_set);
		searchButton = (Button) findViewById(R.id.bn_search);
		startEndList = (ListView) findViewById(R.id.lv_start_end);
		startEdit = (AutoCompleteTextView) findViewById(R.id.act_start);
		endEdit = (AutoCompleteTextView) findViewById(R.id.act_end);
		hintView = (TextView) findViewById(R.id.tv_hint);
		startCityButton = (Button) findViewById(R.id.bn_start_city);
		destCityButton = (Button) findViewById(R.id.bn_dest_city);
		backButton = (Button) findViewById(R.id.bn_back);
		startAssociateList = (ListView) findViewById(R.id.lv_start_associate);
		destAssociateList = (ListView) findViewById(R.id.lv_dest_associate);
		// Only the start suggestion list is hidden here; onFocusChange decides which list shows
		// once a field gains focus.
		startAssociateList.setVisibility(View.GONE);

		selfDrivingButton.setOnClickListener(this);
		busButton.setOnClickListener(this);
		swapButton.setOnClickListener(this);
		startSetButton.setOnClickListener(this);
		endSetButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		selfDrivingButton.setSelected(true);
		startEdit.setOnFocusChangeListener(this);
		endEdit.setOnFocusChangeListener(this);
		startEdit.setOnClickListener(this);
		endEdit.setOnClickListener(this);
		startCityButton.setOnClickListener(this);
		destCityButton.setOnClickListener(this);
		// Runs before the adapters are created, so its notify calls are skipped and the adapters
		// simply wrap the already filled lists.
		loadHistory();
		// Each adapter keeps the list instance it is given, so later clear and add calls in
		// loadHistory show up after notifyDataSetChanged.
		startHistoryAdapter = new SearchHistoryAdapter(this, startSuggestions);
		destHistoryAdapter = new SearchHistoryAdapter(this, destSuggestions);
		startHistoryAdapter.setListener(new RoutePoiHistoryCallback(this));
		destHistoryAdapter.setListener(new RoutePoiHistoryCallbackAlt(this));
		startAssociateList.setAdapter(startHistoryAdapter);
		destAssociateList.setAdapter(destHistoryAdapter);

		startEdit.addTextChangedListener(new RoutePoiStartTextWatcher(this));
		endEdit.addTextChangedListener(new RoutePoiEndTextWatcher(this));
		startAssociateList.setOnItemClickListener(new RoutePoiStartItemClickListener(this));
		destAssociateList.setOnItemClickListener(new RoutePoiEndItemClickListener(this));
		startEdit.setOnEditorActionListener(new RoutePoiStartEditorActionListener(this));
		endEdit.setOnEditorActionListener(new RoutePoiEndEditorActionListener(this));
	}

	/**
	 * Looks up a city's longitude and latitude in the city.db file under the app's files directory
	 * and returns them as [longitude, latitude]. If no row matches, both entries stay 0.0, so the
	 * map picker is then centered on 0,0. The database is closed in the finally block even if the
	 * query throws.
	 */
	private double[] getCityCoordinates(String cityName) {
		SQLiteDatabase db = null;
		File cityDbFile = new File(getFilesDir(), "city.db");
		double[] coords = new double[2];
		try {
			db = SQLiteDatabase.openOrCreateDatabase(cityDbFile, null);
			Cursor cur = db.query("im_CityData_dict", new String[] {
					"city_lon", "city_lat" }, "city_name=?",
					new String[] { cityName }, null, null, null);

			// Only the first matching row is used; duplicate city names after it are ignored.
			if (cur.moveToFirst()) {
				coords[0] = cur.getDouble(0);
				coords[1] = cur.getDouble(1);
			}
			cur.close();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return coords;
	}

	/**
	 * Nothing is hidden when no view has focus, since there is then no window token to pass.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Reloads every stored search keyword, because the query filter is the empty string, into both
	 * suggestion lists. If the storage call throws, the error is printed, address stays null, and
	 * both lists end up empty rather than keeping old entries.
	 */
	final void loadHistory() {
		List<DBHistoryEntity> address = null;
		try {
			address = PrefKeys.storage.queryHistory("");
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		startSuggestions.clear();
		destSuggestions.clear();
		// The same AssociateData object is added to both lists, so changing an entry through one
		// list also changes it in the other.
		for (int i = 0; address != null && i < address.size(); i++) {
			AssociateData associateData = new AssociateData();
			associateData.setName(address.get(i).getKey_word());
			startSuggestions.add(associateData);
			destSuggestions.add(associateData);
		}
		// The adapters are null on the first call from initViews, which is why notification is
		// guarded.
		if (startHistoryAdapter != null) {
			startHistoryAdapter.notifyDataSetChanged();
		}
		if (destHistoryAdapter != null) {
			destHistoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Swaps points, cities and field texts between the two ends. Texts are swapped first and then
	 * replaced by the point's nickname, or its name when there is no nickname. For example, a
	 * start of "A" with no point and an end point named "B" end up as start "B" and end "A".
	 */
	private void swapPoints() {
		PoiPoint tempPointA = startPoint;
		startPoint = endPoint;
		endPoint = tempPointA;
		String tempCityA = startCity;
		startCity = endCity;
		endCity = tempCityA;
		startCityButton.setText(startCity);
		destCityButton.setText(endCity);
		String tempKeyA = startEdit.getText().toString();
		startEdit.setText(endEdit.getText().toString());
		endEdit.setText(tempKeyA);
		if (startPoint != null) {
			if (startPoint.getNickName() != null) {
				startEdit.setText(startPoint.getNickName());
			} else {
				startEdit.setText(startPoint.getName());
			}
		}
		if (endPoint != null) {
			if (endPoint.getNickName() != null) {
				endEdit.setText(endPoint.getNickName());
			} else {
				endEdit.setText(endPoint.getName());
			}
		}
	}

	/**
	 * Every child activity here is started with request code 1, so the "key" extra, not the
	 * request code, tells which end and which source the result is for.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// City-picker, favorite and map-pick results all arrive here; a result without data or
			// extras changes nothing.
			Bundle extras = data.getExtras();
			if (extras != null) {
				// 城市选择返回
				if (extras.getString("key").equals("start")) {
					String tempCity = extras.getString("city");
					startCityButton.setText(tempCity);
					// A known point is dropped only when the new city differs from a non-null
					// current city; when startCity is null the button text changes but startCity
					// keeps its value.
					if (startCity != null && !startCity.equals(tempCity)) {
						startCity = tempCity;
						startPoint = null;
					}
					// A favorite result replaces the point and sets the city from the favorite
					// itself, overriding the city just shown on the button.
					if (extras.getString("type") != null
							&& extras.getString("type").equals("collect")) {
						PoiPoint collectPoint = (PoiPoint) extras
								.getSerializable("collectPoiPoint");
						startPoint = collectPoint;
						startEdit.setText(collectPoint.getName());
						startCity = collectPoint.getCity();
						startCityButton.setText(startCity);
					}
				} else if (extras.getString("key").equals("dest")) {
					String tempCity = extras.getString("city");
					destCityButton.setText(tempCity);
					if (endCity != null && !endCity.equals(tempCity)) {
						endCity = tempCity;
						endPoint = null;
					}
					if (extras.getString("type") != null
							&& extras.getString("type").equals("collect")) {
						PoiPoint collectPoint = (PoiPoint) extras
								.getSerializable("collectPoiPoint");
						endPoint = collectPoint;
						endEdit.setText(collectPoint.getName());
						endCity = collectPoint.getCity();
						destCityButton.setText(endCity);
					}
				} else if (extras.getString("key").equals("pickStart")) {
					// A map pick supplies a full point, so the text, city and button all follow
					// that point.
					startPoint = (PoiPoint) extras.getSerializable("startPoiPoint");
					startCity = startPoint.getCity();
					startEdit.setText(startPoint.getName());
					startCityButton.setText(startPoint.getCity());
				} else if (extras.getString("key").equals("pickDest")) {
					endPoint = (PoiPoint) extras.getSerializable("destPoiPoint");
					endCity = endPoint.getCity();
					endEdit.setText(endPoint.getName());
					destCityButton.setText(endPoint.getCity());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the activity's buttons and the popup's buttons, including the search that
		// decides which RouteSearchManager request to make.
		switch (v.getId()) {
		case R.id.bn_back:
			finish();
			break;
		case R.id.bn_self_driving:
			// Travel mode is kept only in the buttons' selected flags, which the search branch
			// reads through selfDrivingButton.isSelected().
			busButton.setBackgroundResource(R.drawable.bus_normal);
			busButton.setSelected(false);
			// 选择自驾
			selfDrivingButton.setBackgroundResource(R.drawable.self_driving_focus);
			selfDrivingButton.setSelected(true);
			break;
		case R.id.bn_bus:
			// 选择公交
			busButton.setBackgroundResource(R.drawable.bus_focus);
			busButton.setSelected(true);
			selfDrivingButton.setBackgroundResource(R.drawable.self_driving_normal);
			selfDrivingButton.setSelected(false);
			break;
		case R.id.ib_start_set:
			if (popupWindow == null) {
				popupWindow = createPopupWindow(RouteFromPoiDetailActivity.this);
			}
			popupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			// The tag is set after the popup is shown, and the popup's buttons read it later to
			// know that the start end is being set.
			pickButton.setTag(0);
			hideKeyboard();
			break;
		case R.id.ib_end_set:
			if (popupWindow == null) {
				popupWindow = createPopupWindow(RouteFromPoiDetailActivity.this);
			}
			popupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			pickButton.setTag(1);
			hideKeyboard();
			break;
		case R.id.bn_search:
			String startName, endName;
			startName = startEdit.getText().toString();
			endName = endEdit.getText().toString();
			// Texts are checked in order: empty start, empty end, then identical texts whose city
			// button labels also match; different cities with the same name are allowed.
			if (startName.length() == 0) {
				Toast.makeText(this, "起点不能为空", Toast.LENGTH_SHORT).show();
			} else if (endName.length() == 0) {
				Toast.makeText(this, "终点不能为空", Toast.LENGTH_SHORT).show();
			} else if (startName.equals(endName) && startCityButton.getText().toString().equals(destCityButton.getText().toString())) {
				Toast.makeText(this, "起点，终点不能相同", Toast.LENGTH_SHORT).show();
			} else {
				hideKeyboard();
				// With both points known, no name lookup is needed and the route is requested
				// straight from their coordinates.
				if (startPoint != null && endPoint != null) {
					try {
						// Both names are saved to search history before the request; a storage
						// failure is only printed and the search still goes on.
						PrefKeys.storage.saveHistory(startPoint.getName());
						PrefKeys.storage.saveHistory(endPoint.getName());
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					}
					// For example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
					startCoordinate = startPoint.getLongitude() + ","
							+ startPoint.getLatitude();
					endCoordinate = endPoint.getLongitude() + ","
							+ endPoint.getLatitude();
					if (selfDrivingButton.isSelected()) {
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(this);
						}
						loadingDialog.show();
						routeSearchManager.requestDriveRoute(startCoordinate,
								endCoordinate, 0, startPoint, endPoint);
					} else {
						// Bus routes are requested only when both points report the same city, and
						// the request uses the start point's city.
						if (!startPoint.getCity().equals(endPoint.getCity())) {
							Toast.makeText(this, "公交搜索不能跨城市", Toast.LENGTH_SHORT)
									.show();
							return;
						} else {
							if (loadingDialog == null) {
								loadingDialog = new LoadingDialog(this);
							}
							loadingDialog.show();
							routeSearchManager.requestBusRoutes(
									startPoint.getCity(), startCoordinate,
									endCoordinate, "subway", startPoint,
									endPoint);
						}
					}
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(this);
					}
					loadingDialog.show();
					return;
				}
				// Driving with one or no known point: the unknown end is resolved by name in its
				// city, and the known point goes along with mode 0.
				if (selfDrivingButton.isSelected()) {
					if (startPoint != null) {
						try {
							PrefKeys.storage.saveHistory(startPoint.getName());
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						}
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(this);
						}
						loadingDialog.show();
						// The end is searched by endName in endCity, and the known start point is
						// carried so a route can follow once an end is chosen.
						routeSearchManager.requestEndPois(endCity, endName,
								0, startPoint);
					} else if (endPoint != null) {
						try {
							PrefKeys.storage.saveHistory(endPoint.getName());
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						}
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(this);
						}
						loadingDialog.show();
						routeSearchManager.requestStartPois(startCity,
								startName, 0, endPoint);
					} else {
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(this);
						}
						loadingDialog.show();
						// Neither point is known, so both names are searched, each in its own
						// city.
						routeSearchManager.requestPoiPairs(startCity,
								startName, endCity, endName, 0);
					}
					return;
				}
				// Bus search with one or no known point uses the same three cases as driving, but
				// passes mode 1.
				if (startPoint != null) {
					// The known start point's city must equal endCity, the city the end will be
					// searched in; otherwise the search stops with a toast.
					if (!startPoint.getCity().equals(endCity)) {
						Toast.makeText(this, "公交搜索不能跨城市", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					try {
						PrefKeys.storage.saveHistory(startPoint.getName());
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					}
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(this);
					}
					loadingDialog.show();
					routeSearchManager.requestEndPois(endCity, endName, 1,
							startPoint);
				} else if (endPoint != null) {
					// Mirrors the start check: the known end point's city must equal startCity.
					if (!endPoint.getCity().equals(startCity)) {
						Toast.makeText(this, "公交搜索不能跨城市", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					try {
						PrefKeys.storage.saveHistory(endPoint.getName());
					} catch (SQLException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					}
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(this);
					}
					loadingDialog.show();
					routeSearchManager.requestStartPois(startCity, startName, 1,
							endPoint);
				} else {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(this);
					}
					loadingDialog.show();
					routeSearchManager.requestPoiPairs(startCity, startName,
							endCity, endName, 1);
				}
			}
			break;
		case R.id.bn_start_city:
			Intent startCityIntent = new Intent();
			startCityIntent.putExtra("key", "start");
			startCityIntent.setClass(this, ChangeCityActivity.class);
			// The city picker is told which end it serves through the "key" extra, which it is
			// expected to return in its result.
			startActivityForResult(startCityIntent, 1);
			break;
		case R.id.bn_dest_city:
			Intent destCityIntent = new Intent();
			destCityIntent.putExtra("key", "dest");
			destCityIntent.setClass(this, ChangeCityActivity.class);
			startActivityForResult(destCityIntent, 1);
			break;
		case R.id.bn_swap:
			swapPoints();
			break;
		case R.id.act_start:
			if (startEdit.getText().toString().length() == 0) {
				loadHistory();
			}
			break;
		case R.id.act_end:
			if (endEdit.getText().toString().length() == 0) {
				loadHistory();
			}
			break;
		case R.id.bn_my_location:
			// The tag exists only after a start or end set button has opened the popup, because
			// those are the only places it is set.
			int tag = (Integer) pickButton.getTag();
			// Without a known current location, the toast is shown and the popup stays open.
			if (AppState.currentLocation == null) {
				Toast.makeText(this, "您还没定位，请稍后再试", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			PoiPoint myPoint = AppState.currentLocation;
			// The point is the shared AppState.currentLocation object itself, and the field shows
			// a fixed label instead of the point's name.
			if (tag == 0) {
				startPoint = myPoint;
				startEdit.setText("我的位置");
				startCity = startPoint.getCity();
				startCityButton.setText(startPoint.getCity());
			} else if (tag == 1) {
				endPoint = myPoint;
				endEdit.setText("我的位置");
				endCity = endPoint.getCity();
				destCityButton.setText(endPoint.getCity());
			}
			popupWindow.dismiss();
			break;
		case R.id.bn_pick:
			Intent intent = new Intent();
			intent.setClass(this, PickMapViewActivity.class);
			int pointType = (Integer) pickButton.getTag();
			// The picker gets status 103 for the start or 104 for the end, together with the
			// city's center from city.db as its starting view.
			if (pointType == 0) {
				intent.putExtra("status", 103);
				double[] coords = getCityCoordinates(startCityButton
						.getText().toString());
				intent.putExtra("longitude", coords[0]);
				intent.putExtra("latitude", coords[1]);
				// Changing AppState.defaultCityName also changes the default city used by later
				// onCreate calls for any end without a point.
				AppState.defaultCityName = startCityButton
						.getText().toString();
				intent.putExtra("isStart", true);
				intent.putExtra("route-pick-city", startCityButton
						.getText().toString());
			} else if (pointType == 1) {
				intent.putExtra("status", 104);
				double[] coords = getCityCoordinates(destCityButton.getText().toString());
				intent.putExtra("longitude", coords[0]);
				intent.putExtra("latitude", coords[1]);
				intent.putExtra("route-pick-city", destCityButton.getText().toString());
				intent.putExtra("isStart", false);
				AppState.defaultCityName = destCityButton.getText().toString();
			}
			this.startActivityForResult(intent, 1);
			popupWindow.dismiss();
			break;
		case R.id.bn_favorite:
			// The favorites screen receives "start" or "dest" and is expected to return the same
			// key, which onActivityResult uses to fill the matching end.
			int tag1 = (Integer) pickButton.getTag();
			Intent tag2 = new Intent();
			if (tag1 == 0) {
				tag2.putExtra("key", "start");
			} else if (tag1 == 1) {
				tag2.putExtra("key", "dest");
			}
			tag2.setClass(this, FavoriteActivity.class);
			startActivityForResult(tag2, 1);
			popupWindow.dismiss();
			break;
		case R.id.bn_cancel:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must be set before initViews, since initViews finds all widgets in it.
		setContentView(R.layout.route_from_detail);
		routeSearchManager = RouteSearchManager.getInstance(this);
		inflater = LayoutInflater.from(this);
		initViews();
		// Launch extras may supply points, cities, a keyword and a long-press flag; without extras
		// every end starts empty.
		Bundle tag = getIntent().getExtras();
		if (tag != null) {
			startPoint = (PoiPoint) tag.getSerializable("startPoiPoint");
			endPoint = (PoiPoint) tag.getSerializable("destPoiPoint");
			startCity = tag.getString("startCity");
			endCity = tag.getString("endCity");
			keyWord = tag.getString("keyWord");
			fromLongPress = tag.getBoolean("fromLongPress", false);
		}
		startEndAdapter = new StartEndPoiAdapter(this, startEndPois);
		startEndList.setAdapter(startEndAdapter);
		// Listener for taps on rows of startEndList.
		startEndAdapter.setListener(new RouteFromPoiActivityCallback(this));
		// The city comes from the point when there is one, or else from AppState.defaultCityName;
		// in both cases it replaces any city extra read above.
		if (startPoint != null) {
			startCity = startPoint.getCity();
		} else {
			startCity = AppState.defaultCityName;
		}
		if (endPoint != null) {
			endCity = endPoint.getCity();
		} else {
			endCity = AppState.defaultCityName;
		}
		// Buttons are labeled only after both cities are settled; the fields then show point
		// names, not nicknames.
		startCityButton.setText(startCity);
		destCityButton.setText(endCity);
		if (startPoint != null) {
			startEdit.setText(startPoint.getName());
		}
		if (endPoint != null) {
			endEdit.setText(endPoint.getName());
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each time a field gains focus, history is reloaded and only that field's suggestion list
		// is shown; losing focus changes nothing.
		if (hasFocus) {
			loadHistory();
			if (v == startEdit) {
				startAssociateList.setVisibility(View.VISIBLE);
				destAssociateList.setVisibility(View.GONE);
			} else if (v == endEdit) {
				startAssociateList.setVisibility(View.GONE);
				destAssociateList.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: the four static saved fields are set to null and the
		// activity finishes, while other keys go to the superclass.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			savedStartPoint = null;
			savedEndPoint = null;
			savedStartCity = null;
			savedEndCity = null;
			finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * These listeners are cleared so that search results do not reach a paused activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		routeSearchManager.setStateListener(null);
		routeSearchManager.setBusPlanListener(null);
		routeSearchManager.setSearchListener(null);
		routeSearchManager.setErrorListener(null);
		routeSearchManager.setAssociateListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The manager is fetched again and five fresh listeners are set, matching the five that
		// onPause clears, so results reach this instance only while it is resumed.
		routeSearchManager = RouteSearchManager.getInstance(this);
		routeSearchManager
				.setStateListener(new RouteFromPoiDrivingOpener(this));
		routeSearchManager
				.setBusPlanListener(new RouteFromPoiBusPlanOpener(this));
		routeSearchManager
				.setErrorListener(new RouteFromPoiErrorHandler(this));
		routeSearchManager
				.setAssociateListener(new RouteFromPoiSuggestCallback(this));
		routeSearchManager
				.setSearchListener(new RouteFromPoiSelectCallback(this));
	}
}
