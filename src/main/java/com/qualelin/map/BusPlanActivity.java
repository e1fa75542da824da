/*
 * Shows transit plans between two POIs passed in the intent, using the shared RouteSearchManager
 * as the store and source of plans. onCreate derives "lon,lat" strings and the city from the start
 * POI, highlights the manager's current sort key, and registers item, state, request, plan and
 * error listeners. The three sort buttons first ask the manager to load cached plans for a key and
 * send a network request only when none exist. The driving button requests a drive route, and back
 * returns to MapViewActivity with both POIs when the page came from the map.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.adapter.BusPlanAdapter;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class BusPlanActivity extends ActivityBase implements View.OnClickListener {
    private Button backButton;
    private Button selfDrivingButton;
    private Button busButton;
    private TextView startView;
    private TextView destView;
    private ListView planListView;
    Button moreFastButton;
    /**
     * One of three sort buttons; the one chosen gets newRedColor and the other two newGreyColor.
     */
    Button lessChargeButton;
    Button lessWalkButton;

    /**
     * Built in onCreate as "longitude,latitude" of the start POI and sent with every route
     * request.
     */
    String startLonLat;
    String destLonLat;
    PoiPoint startPoi;
    PoiPoint destPoi;
    /**
     * Set to "0subway", "1nonstop" or "2shortest": the sort key passed to the manager with a digit
     * in front.
     */
    String strategy;
    int routeStatus;
    private boolean fromMap;
    LoadingDialog loadingDialog;
    RouteSearchManager routeManager;
    /**
     * Never null; the click handlers clear and refill this same list before calling
     * notifyDataSetChanged.
     */
    List<RouteEntity> routeEntities = new ArrayList<RouteEntity>();
    BusPlanAdapter planAdapter;
    /**
     * Set from the "city" extra, then replaced by the start POI's city.
     */
    private String city;

    private void initViews() {
        backButton = (Button) findViewById(R.id.bn_back);
        startView = (TextView) findViewById(R.id.tv_start);
        destView = (TextView) findViewById(R.id.tv_dest);
        planListView = (ListView) findViewById(R.id.lv_bus_plan);
        moreFastButton = (Button) findViewById(R.id.bn_more_fast);
        lessChargeButton = (Button) findViewById(R.id.bn_less_charge);
        lessWalkButton = (Button) findViewById(R.id.bn_less_walk);
        selfDrivingButton = (Button) findViewById(R.id.bn_self_driving);
        busButton = (Button) findViewById(R.id.bn_bus);
        moreFastButton.setOnClickListener(this);
        lessChargeButton.setOnClickListener(this);
        lessWalkButton.setOnClickListener(this);
        selfDrivingButton.setOnClickListener(this);
        busButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.bn_back:
                // Only a map-originated page reopens the map, with status 108 and both POIs;
                // finish() runs in both cases.
                if (fromMap) {
                    Intent intent = new Intent();
                    intent.putExtra("startPoiPoint", startPoi);
                    intent.putExtra("destPoiPoint", destPoi);
                    intent.putExtra("status", 108);
                    intent.setClass(this, MapViewActivity.class);
                    startActivity(intent);
                }
                finish();
                break;

            // 驾车
            case R.id.bn_self_driving:
                // The loading dialog is created on first use and reused afterwards.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.show();
                // Starts a drive route request for the same endpoints; its result is reported
                // through the listeners registered in onCreate.
                routeManager.requestDriveRoute(startLonLat, destLonLat,
                        0, startPoi, destPoi);
                break;

            case R.id.bn_bus:
                // Only the selection state and backgrounds of the two mode buttons change here; no
                // request is sent.
                busButton.setBackgroundResource(R.drawable.bus_focus);
                busButton.setSelected(true);

                selfDrivingButton
                        .setBackgroundResource(R.drawable.self_driving_normal);
                selfDrivingButton.setSelected(false);

                break;

            // 最省时间
            case R.id.bn_more_fast:
                strategy = "0subway";
                // Asks the manager to load plans stored under this key; getBusRoutes() then
                // returns null when none exist.
                routeManager.loadBusPlans("subway");
                // With no stored plans, a network request is sent and the buttons and list are
                // left unchanged here.
                if (routeManager.getBusRoutes() == null) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(this);
                    }
                    loadingDialog.show();
                    routeManager.requestBusRoutes(city, startLonLat, destLonLat,
                            "subway", startPoi, destPoi);
                } else {
                    // Stored plans exist, so the button is highlighted and the list refilled at
                    // once.
                    moreFastButton.setBackgroundResource(R.color.newRedColor);
                    lessChargeButton.setBackgroundResource(R.color.newGreyColor);
                    lessWalkButton.setBackgroundResource(R.color.newGreyColor);
                    routeEntities.clear();
                    routeEntities.addAll(routeManager.getBusRoutes());
                    planAdapter.notifyDataSetChanged();
                }
                break;

            // 价格最低
            case R.id.bn_less_charge:
                strategy = "1nonstop";
                // Same load-then-request flow as the fastest option, under "nonstop".
                routeManager.loadBusPlans("nonstop");
                if (routeManager.getBusRoutes() == null) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(this);
                    }
                    loadingDialog.show();
                    routeManager.requestBusRoutes(city, startLonLat, destLonLat,
                            "nonstop", startPoi, destPoi);
                } else {
                    moreFastButton.setBackgroundResource(R.color.newGreyColor);
                    lessChargeButton.setBackgroundResource(R.color.newRedColor);
                    lessWalkButton.setBackgroundResource(R.color.newGreyColor);
                    routeEntities.clear();
                    routeEntities.addAll(routeManager.getBusRoutes());
                    planAdapter.notifyDataSetChanged();
                }
                break;

            // 最少步行
            case R.id.bn_less_walk:
                strategy = "2shortest";
                // Same flow under "shortest".
                routeManager.loadBusPlans("shortest");
                if (routeManager.getBusRoutes() == null) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(this);
                    }
                    loadingDialog.show();
                    routeManager.requestBusRoutes(city, startLonLat, destLonLat,
                            "shortest", startPoi, destPoi);
                } else {
                    moreFastButton.setBackgroundResource(R.color.newGreyColor);
                    lessChargeButton.setBackgroundResource(R.color.newGreyColor);
                    lessWalkButton.setBackgroundResource(R.color.newRedColor);
                    routeEntities.clear();
                    routeEntities.addAll(routeManager.getBusRoutes());
                    planAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_plan);
        // 路线请求接口定义
        routeManager = RouteSearchManager.getInstance(this);
        initViews();
        // Overwritten three lines below by startPoi.getCity().
        city = getIntent().getStringExtra("city");
        // Both POIs are required: a missing extra makes the calls below throw
        // NullPointerException.
        startPoi = (PoiPoint) getIntent().getSerializableExtra("startPoiPoint");
        destPoi = (PoiPoint) getIntent().getSerializableExtra("destPoiPoint");
        city = startPoi.getCity();
        // With longitude 116.4 and latitude 39.9 this gives "116.4,39.9", longitude first.
        startLonLat = startPoi.getLongitude() + "," + startPoi.getLatitude();
        destLonLat = destPoi.getLongitude() + "," + destPoi.getLatitude();
        fromMap = getIntent().getBooleanExtra("isFromMap", false);

        // 默认为公交，最快捷
        strategy = "0subway";
        // 起始点和目的地名称
        if (startPoi.getNickName() == null) {
            startView.setText(startPoi.getName());
        } else {
            startView.setText(startPoi.getNickName());
        }
        if (destPoi.getNickName() == null) {
            destView.setText(destPoi.getName());
        } else {
            destView.setText(destPoi.getNickName());
        }

        // The key must be non-null; a key matching none of the three leaves the buttons' layout
        // backgrounds unchanged.
        String key = routeManager.getCurrentSortKey();
        if (key.equals("subway")) {
            moreFastButton.setBackgroundResource(R.color.newRedColor);
            lessChargeButton.setBackgroundResource(R.color.newGreyColor);
            lessWalkButton.setBackgroundResource(R.color.newGreyColor);
        } else if (key.equals("nonstop")) {
            moreFastButton.setBackgroundResource(R.color.newGreyColor);
            lessChargeButton.setBackgroundResource(R.color.newRedColor);
            lessWalkButton.setBackgroundResource(R.color.newGreyColor);
        } else if (key.equals("shortest")) {
            moreFastButton.setBackgroundResource(R.color.newGreyColor);
            lessChargeButton.setBackgroundResource(R.color.newGreyColor);
            lessWalkButton.setBackgroundResource(R.color.newRedColor);
        }

        // The list is filled right after clearBusPlans(); addAll throws on null, so getBusRoutes()
        // must return a list at this point.
        routeManager.clearBusPlans();
        routeEntities.clear();
        routeEntities.addAll(routeManager.getBusRoutes());
        planAdapter = new BusPlanAdapter(this, routeEntities);
        planListView.setAdapter(planAdapter);

        planListView
                .setOnItemClickListener(new BusPlanItemClickListener(this));
        // These listeners are set on the shared manager last, so they receive the results of
        // requests made from this page.
        routeManager.setStateListener(new BusPlanRouteDoneListener(this));
        routeManager.setRequestListener(new RouteDetailLauncher(this));
        routeManager.setBusPlanListener(new TransportTypeListener(this));
        routeManager.setErrorListener(new PlanDialogListener(this));
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Not from the map: only the default back handling below runs.
            if (fromMap) {
                Intent intent = new Intent();
                intent.putExtra("startPoiPoint", startPoi);
                intent.putExtra("destPoiPoint", destPoi);
                intent.putExtra("status", 108);
                intent.setClass(this, MapViewActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // Still called after finish() in the map branch.
        return super.onKeyDown(keyCode, event);
    }

}
