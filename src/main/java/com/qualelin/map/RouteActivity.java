/*
 * Collects a route's start and destination and passes the search to RouteSearchManager. Each
 * endpoint can be typed with history suggestions, set to the current location, or picked on
 * MapViewActivity, and has its own city chosen through ChangeCityActivity. When startPoint and
 * destPoint are both set, the search button requests a driving or bus route at once. Otherwise it
 * asks the manager to resolve the typed names into POIs, passing mode 0 for driving and 1 for bus.
 * Manager listeners are attached in onResume and cleared in onPause, and static saved fields carry
 * one endpoint across the map trip until the back key clears them.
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
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.entity.DBHistoryEntity;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.json.entity.AssociateData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划
 */

public class RouteActivity extends ActivityBase implements View.OnClickListener,
		View.OnFocusChangeListener {

    /**
     * Inflates the endpoint popup and sends all four of its buttons to onClick. One instance is
     * built lazily and reused for both endpoints, and pickButton's tag tells the handlers which
     * endpoint it was opened for.
     */
    private PopupWindow createPopupWindow(Context context) {
        // 利用layoutInflater获得View
        View layout = getLayoutInflater().inflate(R.layout.popup, null);
        myLocationButton = (Button) layout.findViewById(R.id.bn_my_location);
        pickButton = (Button) layout.findViewById(R.id.bn_pick);
        favoriteButton = (Button) layout.findViewById(R.id.bn_favorite);
        cancelButton = (Button) layout.findViewById(R.id.bn_cancel);
        // 设置按钮的点击事件
        myLocationButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The last argument makes the window focusable.
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // An empty BitmapDrawable gives the popup a non-null background, which PopupWindow needs
        // on older platform versions to close on outside touches or the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return popupWindow;
    }

    /**
     * Looks up the views and wires them to this activity's click and focus handlers. The
     * self-driving button starts selected, which makes driving the default mode that the search
     * branch reads.
     */
    private void bindViews() {
        selfDrivingButton = (Button) findViewById(R.id.bn_self_driving);
        busButton = (Button) findViewById(R.id.bn_bus);
        swapButton = (Button) findViewById(R.id.bn_swap);
        startSetButton = (ImageButton) findViewById(R.id.ib_start_set);
        endSetButton = (ImageButton) findViewById(R.id.ib_end_set);
        searchButton = (Button) findViewById(R.id.bn_search);
        startEndListView = (ListView) findViewById(R.id.lv_start_end);
        startEdit = (AutoCompleteTextView) findViewById(R.id.act_start);
        destEdit = (AutoCompleteTextView) findViewById(R.id.act_end);
        hintView = (TextView) findViewById(R.id.tv_hint);
        startCityButton = (Button) findViewById(R.id.bn_start_city);
        destCityButton = (Button) findViewById(R.id.bn_dest_city);
        selfDrivingButton.setOnClickListener(this);
        busButton.setOnClickListener(this);
        swapButton.setOnClickListener(this);
        startSetButton.setOnClickListener(this);
        endSetButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        selfDrivingButton.setSelected(true);
        startEdit.setOnFocusChangeListener(this);
        destEdit.setOnFocusChangeListener(this);
        startEdit.setOnClickListener(this);
        destEdit.setOnClickListener(this);
        startCityButton.setOnClickListener(this);
        destCityButton.setOnClickListener(this);

        // The suggestion lists are filled before the adapters are built on them. loadHistory
        // refills these same list objects in place and never assigns new ones.
        loadHistory();
        startAdapter = new SearchHistoryAdapter(this, startSuggestions);
        destAdapter = new SearchHistoryAdapter(this, destSuggestions);

        // 为输入框添加监听器
        startEdit.addTextChangedListener(new RouteStartInputWatcher(this));
        destEdit.addTextChangedListener(new RouteEndInputWatcher(this));
    }

    /**
     * 从城市库中查询城市的经纬度
     *
     */
    private double[] getCityCoordinates(String city) {
        File dbDir = new File(this.getFilesDir(), "city.db");
        // Index 0 holds the longitude and index 1 the latitude, the order bn_pick copies into the
        // intent. With no matching city_name row, both stay 0.0.
        double[] coord = new double[2];
        SQLiteDatabase cityDB = null;
        try {
            cityDB = SQLiteDatabase.openOrCreateDatabase(dbDir, null);
            // The city name is bound to the placeholder, so only exact matches are found, and only
            // the first row is read.
            Cursor cursor = cityDB.query("im_CityData_dict",
                    new String[] { "city_lon", "city_lat" }, "city_name=?",
                    new String[] { city }, null, null, null);
            if (cursor.moveToFirst()) {
                coord[0] = cursor.getDouble(0);
                coord[1] = cursor.getDouble(1);
            }
            cursor.close();
        } finally {
            if (cityDB != null)
                cityDB.close();
        }
        return coord;
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to pass to the
     * input manager.
     */
    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * 加载历史记录
     *
     */
    final void loadHistory() {
        // The list stays null if the query throws. The errors are only printed, and the loop below
        // then adds nothing, leaving both suggestion lists empty.
        List<DBHistoryEntity> list = null;
        try {
            list = PrefKeys.storage.queryHistory("");
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Clearing first keeps repeated calls from duplicating entries. Calls come on every focus
        // gain and on every click on an empty field.
        startSuggestions.clear();
        destSuggestions.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            // Each history row becomes one AssociateData object shared by both lists, so start and
            // destination suggestions hold the same names in the same order.
            AssociateData associateData = new AssociateData();
            associateData.setName(list.get(i).getKey_word());
            startSuggestions.add(associateData);
            destSuggestions.add(associateData);
        }
    }

    /**
     * 交换点
     *
     */
    private void swapPoints() {
        // Points, cities and field text are swapped together so each side stays consistent with
        // its city button.
        PoiPoint tmp = startPoint;
        startPoint = destPoint;
        destPoint = tmp;

        String cityTmp = startCity;
        startCity = destCity;
        destCity = cityTmp;
        startCityButton.setText(startCity);
        destCityButton.setText(destCity);

        String sTxtTmp = startEdit.getText().toString();
        startEdit.setText(destEdit.getText().toString());
        destEdit.setText(sTxtTmp);
        // A resolved point's name overrides the swapped text. Example: start text "Home" with no
        // point, and destination text "Mall" with a point named "Mall Plaza". After the swap,
        // startEdit shows "Mall Plaza" and destEdit shows "Home".
        if (startPoint != null) {
            startEdit.setText(startPoint.getName());
        }
        if (destPoint != null) {
            destEdit.setText(destPoint.getName());
        }
    }

    /**
     * 文本框焦点监听 焦点在起点终点上时需要显示以前的历史记录
     *
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
     *      boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; only gaining focus reloads history.
        if (!hasFocus) {
            return;
        }

        // 加载历史记录
        loadHistory();

        // 展开历史记录
        if (v == startEdit) {
            // The dropdown opens only when at least one suggestion exists.
            if (startSuggestions.size() > 0) {
                startEdit.showDropDown();
            }
        } else if (v == destEdit) {
            if (destSuggestions.size() > 0) {
                destEdit.showDropDown();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no intent comes back, both cities stay as they were. requestCode and resultCode are
        // not checked. Only the "key" extra decides the side, matching the "start" or "dest" value
        // the city buttons send.
        if (data != null) {
            String key = data.getStringExtra("key");
            if (key.equals("start")) {
                String city = data.getStringExtra("city");
                // The button text is updated even when the same city is chosen again. The point is
                // kept in that case.
                startCityButton.setText(city);
                // A new city is adopted when none was set or it differs; the old point
                // then belongs to another city and is dropped.
                if (startCity == null || !startCity.equals(city)) {
                    startCity = city;
                    startPoint = null;
                }
            } else if (key.equals("dest")) {
                String city = data.getStringExtra("city");
                destCityButton.setText(city);
                if (destCity == null || !destCity.equals(city)) {
                    destCity = city;
                    destPoint = null;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search branch checks the selected state, not the background, to choose driving
            // or bus.
            case R.id.bn_self_driving:
                busButton.setBackgroundResource(R.drawable.bus_normal);
                busButton.setSelected(false);
                selfDrivingButton
                        .setBackgroundResource(R.drawable.self_driving_focus);
                selfDrivingButton.setSelected(true);
                break;
            case R.id.bn_bus:
                busButton.setBackgroundResource(R.drawable.bus_focus);
                busButton.setSelected(true);
                selfDrivingButton
                        .setBackgroundResource(R.drawable.self_driving_normal);
                selfDrivingButton.setSelected(false);
                break;
            case R.id.bn_swap:
                swapPoints();
                break;
            case R.id.ib_start_set:
                // The popup is created on first use and then reused.
                if (popupWindow == null) {
                    popupWindow = createPopupWindow(this);
                }
                popupWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Tag 0 marks the start endpoint and 1 the destination. bn_my_location and bn_pick
                // read it back as an Integer.
                pickButton.setTag(0);
                hideKeyboard();
                break;
            case R.id.ib_end_set:
                if (popupWindow == null) {
                    popupWindow = createPopupWindow(this);
                }
                popupWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pickButton.setTag(1);
                hideKeyboard();
                break;
            case R.id.bn_search:
                // The checks run in order: empty start, empty destination, then identical text.
                // For example, "A" to "A" stops at the third check. The typed text is compared,
                // not the points.
                String start = startEdit.getText().toString();
                String dest = destEdit.getText().toString();
                if (start.length() == 0) {
                    Toast.makeText(this, "起点不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (dest.length() == 0) {
                    Toast.makeText(this, "终点不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (start.equals(dest)) {
                    Toast.makeText(this, "起点，终点不能相同", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 隐藏键盘
                hideKeyboard();
                // With both endpoints resolved, the route is searched directly using
                // "longitude,latitude" strings. For example, a point at lon 116.4, lat 39.9 gives
                // "116.4,39.9".
                if (startPoint != null && destPoint != null) {
                    startLatLng = startPoint.getLongitude() + "," + startPoint.getLatitude();
                    destLatLng = destPoint.getLongitude() + "," + destPoint.getLatitude();
                    if (selfDrivingButton.isSelected()) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(this);
                        }
                        progressDialog.show();
                        routeManager.requestDriveRoute(startLatLng, destLatLng,
                                0, startPoint, destPoint);
                    } else {
                        // Bus routes need both points' city strings to be equal. Otherwise a toast
                        // is shown and the method returns before any dialog appears.
                        if (startPoint.getCity().equals(destPoint.getCity())) {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(this);
                            }
                            progressDialog.show();
                            // The start point's city is passed as the city for the whole bus
                            // search.
                            routeManager.requestBusRoutes(
                                    startPoint.getCity(), startLatLng,
                                    destLatLng, "subway", startPoint,
                                    destPoint);
                        } else {
                            Toast.makeText(this, "公交搜索不能跨城市",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                    }
                    progressDialog.show();
                } else {
                    // At least one endpoint is only typed text. The manager resolves the missing
                    // side's text in that side's city and receives the already resolved point as
                    // well. With neither side resolved, both names are looked up. The mode is 0
                    // when self-driving is selected and 1 otherwise.
                    if (selfDrivingButton.isSelected()) {
                        if (startPoint != null) {
                            routeManager.requestEndPois(destCity, dest, 0,
                                    startPoint);
                        } else if (destPoint != null) {
                            routeManager.requestStartPois(startCity, start, 0,
                                    destPoint);
                        } else {
                            routeManager.requestPoiPairs(startCity, start,
                                    destCity, dest, 0);
                        }
                    } else {
                        if (startPoint != null) {
                            routeManager.requestEndPois(destCity, dest, 1,
                                    startPoint);
                        } else if (destPoint != null) {
                            routeManager.requestStartPois(startCity, start, 1,
                                    destPoint);
                        } else {
                            routeManager.requestPoiPairs(startCity, start,
                                    destCity, dest, 1);
                        }
                    }
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                    }
                    progressDialog.show();
                }
                break;
            case R.id.bn_my_location:
                // The tag was set when the popup was opened from ib_start_set or ib_end_set.
                int pointType = (Integer) pickButton.getTag();
                // Without a known location, nothing changes and the popup stays open.
                if (AppState.currentLocation == null) {
                    Toast.makeText(this, "您还没定位，请稍后再试",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                PoiPoint curPt = AppState.currentLocation;
                // The endpoint and its city both come from the current location, replacing any
                // city chosen before.
                if (pointType == 0) {
                    startPoint = curPt;
                    startEdit.setText("我的位置");
                    startCity = startPoint.getCity();
                    startCityButton.setText(startPoint.getCity());
                } else if (pointType == 1) {
                    destPoint = curPt;
                    destEdit.setText("我的位置");
                    destCity = destPoint.getCity();
                    destCityButton.setText(destPoint.getCity());
                }
                popupWindow.dismiss();
                break;
            case R.id.bn_pick:
                Intent intent = new Intent();
                intent.setClass(this, MapViewActivity.class);
                int type = (Integer) pickButton.getTag();
                // Picking the start stashes the destination point and text in the static fields,
                // and picking the destination stashes the start, so the next RouteActivity
                // restores the untouched endpoint in onCreate.
                if (type == 0) {
                    intent.putExtra("status", 103);
                    savedDestPoint = destPoint;
                    savedDestText = destEdit.getText().toString();
                    // The map is centred on the city shown on the button. An unknown city gives
                    // 0.0, 0.0.
                    double[] coord = getCityCoordinates(startCityButton
                            .getText().toString());
                    intent.putExtra("longitude", coord[0]);
                    intent.putExtra("latitude", coord[1]);
                } else if (type == 1) {
                    intent.putExtra("status", 104);
                    savedStartPoint = startPoint;
                    savedStartText = startEdit.getText().toString();
                    double[] coord = getCityCoordinates(destCityButton
                            .getText().toString());
                    intent.putExtra("longitude", coord[0]);
                    intent.putExtra("latitude", coord[1]);
                }
                startActivity(intent);
                Intent finish = new Intent(finishAction);
                sendBroadcast(finish);
                break;
            case R.id.bn_cancel:
                popupWindow.dismiss();
                break;
            case R.id.act_start:
                // Clicking an empty field refreshes history; a field with text keeps its current
                // suggestions.
                if (startEdit.getText().toString().length() == 0) {
                    loadHistory();
                }
                break;
            case R.id.act_end:
                if (destEdit.getText().toString().length() == 0) {
                    loadHistory();
                }
                break;
            case R.id.bn_start_city:
                intent = new Intent();
                intent.putExtra("key", "start");
                intent.setClass(this, ChangeCityActivity.class);
                // Both city pickers use request code 1, so onActivityResult tells them apart by
                // the "key" extra.
                startActivityForResult(intent, 1);
                break;
            case R.id.bn_dest_city:
                intent = new Intent();
                intent.putExtra("key", "dest");
                intent.setClass(this, ChangeCityActivity.class);
                startActivityForResult(intent, 1);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the static saved endpoints, which nothing else clears, so a later
        // RouteActivity starts only from its intent extras. Other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RouteActivity.savedStartPoint = null;
            RouteActivity.savedDestPoint = null;
            RouteActivity.savedStartText = null;
            RouteActivity.savedDestText = null;

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.route);
        // bindViews must follow setContentView because it looks up views in that layout.
        bindViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras can supply both points and both cities. The destination city key is
            // "endCity", not "destCity".
            startPoint = (PoiPoint) bundle.getSerializable("startPoiPoint");
            destPoint = (PoiPoint) bundle.getSerializable("destPoiPoint");
            startCity = bundle.getString("startCity");
            destCity = bundle.getString("endCity");
        }
        poiAdapter = new StartEndPoiAdapter(this, poiPoints);
        startEndListView.setAdapter(poiAdapter);
        poiAdapter.setListener(new RouteActivityCallback(this));
        // Each endpoint is chosen by priority. A saved static point beats the extra, a point's own
        // city beats any city extra, and the point's name beats saved text. For example, after
        // picking the start on the map, savedDestPoint restores the destination and its city here.
        if (savedStartPoint != null) {
            startPoint = savedStartPoint;
        }
        if (savedDestPoint != null) {
            destPoint = savedDestPoint;
        }
        if (startPoint != null) {
            startCity = startPoint.getCity();
        }
        if (destPoint != null) {
            destCity = destPoint.getCity();
        }
        startCityButton.setText(startCity);
        destCityButton.setText(destCity);
        if (savedStartText != null) {
            startEdit.setText(savedStartText);
        }
        if (savedDestText != null) {
            destEdit.setText(savedDestText);
        }
        if (startPoint != null) {
            startEdit.setText(startPoint.getName());
        }
        if (destPoint != null) {
            destEdit.setText(destPoint.getName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 注销回调
        routeManager.setStateListener(null);
        routeManager.setBusPlanListener(null);
        routeManager.setSearchListener(null);
        routeManager.setErrorListener(null);
        routeManager.setAssociateListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // routeManager is first assigned here rather than in onCreate, so the search handler
        // relies on the activity having been resumed.
        routeManager = RouteSearchManager.getInstance(this);
        // 注册回调
        routeManager.setStateListener(new RouteDrivingDetailOpener(this));
        routeManager.setBusPlanListener(new RouteBusPlanOpener(this));
        routeManager.setErrorListener(new RouteErrorHandler(this));
        routeManager.setAssociateListener(new RouteSuggestCallback(this));
        routeManager.setSearchListener(new RouteSelectCallback(this));
    }

    /**
     * The popup buttons are set only once createPopupWindow has run, so their handlers can only
     * fire after the popup has been built.
     */
    private Button myLocationButton;
    /**
     * Besides its click role, pickButton stores the endpoint tag that the popup handlers read.
     */
    private Button pickButton;
    private Button favoriteButton;
    private Button cancelButton;
    Button startCityButton;
    Button destCityButton;
    SearchHistoryAdapter startAdapter;
    SearchHistoryAdapter destAdapter;
    private Button selfDrivingButton;
    private Button busButton;
    private Button swapButton;
    private ImageButton startSetButton;
    private ImageButton endSetButton;
    private Button searchButton;
    ListView startEndListView;
    AutoCompleteTextView startEdit;
    AutoCompleteTextView destEdit;
    TextView hintView;
    private PopupWindow popupWindow;
    /**
     * These fields are static so they outlive this instance. bn_pick writes them, onCreate reads
     * them, and only the back key clears them.
     */
    private static PoiPoint savedStartPoint;
    private static PoiPoint savedDestPoint;
    private static String savedStartText;
    private static String savedDestText;
    RouteSearchManager routeManager;
    /**
     * A null point means that endpoint is only typed text. The search chooses between a route
     * request and a POI request by these.
     */
    PoiPoint startPoint;
    PoiPoint destPoint;
    /**
     * Each side's city comes from the extras, the city picker, the current location or the point's
     * own city.
     */
    private String startCity;
    private String destCity;
    private boolean autoSuggest = true;

    StartEndPoiAdapter poiAdapter;
    /**
     * Backing list for poiAdapter, which startEndListView displays.
     */
    List<PoiPoint> poiPoints = new ArrayList<PoiPoint>();

    ProgressDialog progressDialog;
    /**
     * loadHistory fills these lists in place, and the two adapters are built on them.
     */
    ArrayList<AssociateData> startSuggestions = new ArrayList<AssociateData>();
    ArrayList<AssociateData> destSuggestions = new ArrayList<AssociateData>();

    /**
     * Set to "longitude,latitude" at search time, only when both points are resolved.
     */
    String startLatLng;
    String destLatLng;

    String defaultCity = "北京市";
}
