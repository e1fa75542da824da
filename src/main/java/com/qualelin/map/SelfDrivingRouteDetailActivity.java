/*
 * Shows one driving route's steps and lets the user switch between three driving plans, open the
 * route on the map, start navigation, search by bus, save the route as a favourite, or share its
 * text by SMS or WeChat. onCreate reads the endpoints and flags from the launching Intent, takes
 * the current route from the shared RouteSearchManager and fills routePoints, which backs the list
 * adapter. The plan buttons either refill routePoints in place from a held plan or clear it and
 * send a new drive request. lastId holds the previous click so a repeated press on the same plan
 * button does nothing.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.map.adapter.RoutePointAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.entity.DBRouteFavEntity;
import com.qualelin.map.entity.GeoPointCross;
import com.qualelin.map.entity.MyGeoPoint;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;
import com.qualelin.map.entity.RouteSaveEntity;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.storage.MapDataManager;
import com.qualelin.map.widget.LoadingDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.j;

import java.util.ArrayList;
import java.util.List;

/**
 * 自驾线路
 */
public class SelfDrivingRouteDetailActivity extends ActivityBase implements OnClickListener {

    /**
     * Tile cache taken from the application in onCreate and handed to the list adapter.
     */
    private TileCache cacheManager;

    private Button backButton;
    private TextView startText, endText;
    TextView timeText;
    Button lessTimeButton, lessLossButton, lessDistanceButton;
    private Button overviewButton;

    /** 自驾、公交、模拟导航、虚拟导航 */
    private Button selfDrivingButton, busButton, simulateNavButton, virtualNavButton;

    private ListView routeListView;
    // 路线详情列表
    RoutePointAdapter routeAdapter;

    LoadingDialog progressDialog;

    /**
     * View id of the previous click, compared in the plan cases; it starts at 0, so the first
     * click on any plan button always runs even when that plan is already shown.
     */
    private int lastId;

    // 底部收藏。信息。微信
    private ImageButton collectButton, messageButton, weixinButton;
    /** 当前路线方案标识 */
    String routeStrategy;
    /** 路线查询管理工具 */
    RouteSearchManager routeSearch;
    /**
     * Route whose steps are listed; the plan buttons reassign it from routeSearch, and it becomes
     * null there when no plan is held for the chosen index.
     */
    RouteEntity route;
    /**
     * Endpoints as "longitude,latitude" text, the form built in the virtual-navigation case,
     * passed to every new route request.
     */
    String startLonLat, endLonLat;

    PoiPoint startPoi, destPoi;

    // 微信接口
    private IWXAPI wxApi;

    /**
     * Text shared by SMS and WeChat; refreshShareText rebuilds it before each send so it follows
     * the plan currently listed.
     */
    private StringBuilder shareText;

    /**
     * Set from the "isFromMap" extra; when true, both the back button and the back key reopen the
     * map with the two endpoints and status 108.
     */
    private boolean fromMap;

    // 路线转换为存储路线
    private RouteSaveEntity toSaveEntity(RouteEntity route) {

        // Copies the route's summary fields, then converts each nested point list, vehicle first
        // and walk second, from GeoPointCross to MyGeoPoint using the E6 latitude and longitude,
        // keeping nesting and order. Both list getters must return non-null lists or the loops
        // throw. The route point list is set as the route returns it.
        RouteSaveEntity saveEntity = new RouteSaveEntity();
        saveEntity.setDetail(route.getDetail());
        saveEntity.setDistance(route.getDistance());
        saveEntity.setLine(route.getLine());
        saveEntity.setSel(route.isSel());
        saveEntity.setSelIndex(route.getSelIndex());
        saveEntity.setTime(route.getTime());

        List<ArrayList<GeoPointCross>> vehiclePointLists = route.getVehicleLinePointLists();
        List<ArrayList<MyGeoPoint>> vehicleSaveLists = new ArrayList<ArrayList<MyGeoPoint>>();
        for (ArrayList<GeoPointCross> list : vehiclePointLists) {
            ArrayList<MyGeoPoint> saveList = new ArrayList<MyGeoPoint>();
            for (GeoPointCross pointCross : list) {
                MyGeoPoint myGeoPoint = new MyGeoPoint(pointCross.getLatitudeE6(),
                        pointCross.getLongitudeE6());
                saveList.add(myGeoPoint);
            }
            vehicleSaveLists.add(saveList);
        }
        saveEntity.setVehicleLinePointLists(vehicleSaveLists);

        List<ArrayList<GeoPointCross>> walkPointLists = route.getWalkLinePointLists();
        List<ArrayList<MyGeoPoint>> walkSaveLists = new ArrayList<ArrayList<MyGeoPoint>>();
        for (ArrayList<GeoPointCross> list : walkPointLists) {
            ArrayList<MyGeoPoint> saveList = new ArrayList<MyGeoPoint>();
            for (GeoPointCross pointCross : list) {
                MyGeoPoint myGeoPoint = new MyGeoPoint(pointCross.getLatitudeE6(),
                        pointCross.getLongitudeE6());
                saveList.add(myGeoPoint);
            }
            walkSaveLists.add(saveList);
        }
        saveEntity.setWalkLinePointLists(walkSaveLists);
        saveEntity.setRoutePointList(route.getRoutePointList());

        return saveEntity;
    }

    /**
     * Appends the current time in milliseconds to the prefix, or uses the time alone when the
     * prefix is null: "text" at time 12345 gives "text12345". Used as the transaction value of the
     * WeChat share.
     */
    private String makeRouteName(String routename) {
        if (routename == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return routename + System.currentTimeMillis();
        }
    }

    /** Rebuilds the share text from the route points currently shown. */
    private void refreshShareText() {
        // Joins the start name and a comma, each step's guide text with no separator, then the
        // destination name: start "A", guides "g1" and "g2", destination "B" give "A,g1g2B".
        shareText = new StringBuilder();
        shareText.append(startPoi.getName() + ",");
        for (int i = 0; i < routePoints.size(); i++) {
            shareText.append(routePoints.get(i).getGuide());
        }
        shareText.append(destPoi.getName());
    }

    /**
     * Backing list of the adapter; it is cleared and refilled in place, never replaced, so the
     * adapter keeps the same list and only needs notifyDataSetChanged.
     */
    List<RoutePoint> routePoints = new ArrayList<RoutePoint>();

    /**
     * Views are bound first because the endpoint and plan text below are written into them.
     * startPoi and destPoi are read only when their extras are non-null, yet the label code below
     * dereferences both, so the launching Intent must carry them; each label shows the nickname
     * when set, else the name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.self_driving_route_detail);
        TrueMapApplication app = (TrueMapApplication) getApplication();
        cacheManager = app.getCache();
        initViews();

        startLonLat = getIntent().getStringExtra("startLonLat");
        endLonLat = getIntent().getStringExtra("endLonLat");

        PoiPoint poiPoint1 = (PoiPoint) getIntent().getSerializableExtra("startPoiPoint");
        PoiPoint poiPoint2 = (PoiPoint) getIntent().getSerializableExtra("destPoiPoint");
        fromMap = getIntent().getBooleanExtra("isFromMap", false);
        if (poiPoint1 != null) {
            startPoi = (PoiPoint) getIntent().getSerializableExtra("startPoiPoint");
        }
        if (poiPoint2 != null) {
            destPoi = (PoiPoint) getIntent().getSerializableExtra("destPoiPoint");
        }

        // 显示起始点
        if (startPoi.getNickName() == null) {
            startText.setText(startPoi.getName());
        } else {
            startText.setText(startPoi.getNickName());
        }

        if (destPoi.getNickName() == null) {
            endText.setText(destPoi.getName());
        } else {
            endText.setText(destPoi.getNickName());
        }

        // The listeners set at the end of onCreate go onto this same shared instance, which the
        // requests in onClick also use.
        routeSearch = RouteSearchManager.getInstance(this);
        // 获取当前路线详情
        route = routeSearch.getCurrentRoute();
        timeText.setText("较短时间方案：" + route.getDistance() + "公里,用时"
                + MapUtils.formatDurationSeconds(route.getTime()));
        // 路线方案设置
        int selType = route.getSelfDrivingType();
        // Type 0 selects plan index 0 with strategy "0less_time", type 1 selects index 1 with
        // "2less_distance", type 2 selects index 2 with "1less_loss"; the chosen button turns red
        // and the others grey. The distance and time shown come from the route read before
        // selectRoute is called.
        if (selType == 0) {
            routeStrategy = "0less_time";
            routeSearch.selectRoute(0);
            timeText.setText("较短时间方案：" + route.getDistance() + "公里,用时"
                    + MapUtils.formatDurationSeconds(route.getTime()));

            lessTimeButton.setBackgroundResource(R.color.newRedColor);
            lessLossButton.setBackgroundResource(R.color.newGreyColor);
            lessDistanceButton.setBackgroundResource(R.color.newGreyColor);
        } else if (selType == 1) {
            routeStrategy = "2less_distance";
            routeSearch.selectRoute(1);
            timeText.setText("较短路线方案：" + route.getDistance() + "公里,用时"
                    + MapUtils.formatDurationSeconds(route.getTime()));

            lessTimeButton.setBackgroundResource(R.color.newGreyColor);
            lessLossButton.setBackgroundResource(R.color.newGreyColor);
            lessDistanceButton.setBackgroundResource(R.color.newRedColor);
        } else if (selType == 2) {
            routeStrategy = "1less_loss";
            routeSearch.selectRoute(2);
            timeText.setText("较少费用方案：" + route.getDistance() + "公里,用时"
                    + MapUtils.formatDurationSeconds(route.getTime()));

            lessTimeButton.setBackgroundResource(R.color.newGreyColor);
            lessLossButton.setBackgroundResource(R.color.newRedColor);
            lessDistanceButton.setBackgroundResource(R.color.newGreyColor);
        }

        // The footer with the collect, SMS and WeChat buttons is added before setAdapter below,
        // since older ListView versions accept footers only before an adapter is set.
        View footView = LayoutInflater.from(this).inflate(R.layout.item_drive_footer, null);
        routeListView.addFooterView(footView);
        // 初始化收藏、信息、微信
        collectButton = (ImageButton) footView.findViewById(R.id.btn_drive_footer_collect);
        messageButton = (ImageButton) footView.findViewById(R.id.btn_drive_footer_message);
        weixinButton = (ImageButton) footView.findViewById(R.id.btn_drive_footer_weixin);

        collectButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);

        // A self-driving type other than 0, 1 or 2 leaves routeStrategy null and no button
        // highlighted; it then falls back to "0less_time", the value a favourite stores.
        if (routeStrategy == null) {
            routeStrategy = "0less_time";
        }
        // Copies the current route's steps into the adapter's list before the adapter is created.
        routePoints.clear();
        routePoints.addAll(route.getRoutePointList());

        // 微信分享功能
        shareText = new StringBuilder();
        // Builds the same text as refreshShareText; the share buttons rebuild it again before
        // sending.
        shareText.append(startPoi.getName() + ",");
        for (int i = 0; i < routePoints.size(); i++) {
            shareText.append(routePoints.get(i).getGuide());
        }
        shareText.append(destPoi.getName());

        // The adapter reads routePoints directly, so later in-place changes appear after
        // notifyDataSetChanged.
        routeAdapter = new RoutePointAdapter(this, routePoints, cacheManager);
        routeListView.setAdapter(routeAdapter);
        routeListView.setOnItemClickListener(new RouteListItemClickListener(this));
        routeAdapter.setItemClickListener(new RouteMapButtonListener(this));
        routeSearch.setStateListener(new RoutePlanCallback(this));
        routeSearch.setBusPlanListener(new BusPlanSwitchListener(this));
        routeSearch.setErrorListener(new RouteErrorCallback2(this));
    }

    /**
     * Binds the views and makes this activity the click listener of each button; the footer
     * buttons are bound later in onCreate because they live in the inflated footer.
     */
    private void initViews() {
        backButton = (Button) findViewById(R.id.bn_back);

        startText = (TextView) findViewById(R.id.tv_driving_start);
        endText = (TextView) findViewById(R.id.tv_driving_end);
        // 较少时间
        lessTimeButton = (Button) findViewById(R.id.bn_less_time);
        // 较少费用
        lessLossButton = (Button) findViewById(R.id.bn_less_loss);
        // 较短路线
        lessDistanceButton = (Button) findViewById(R.id.bn_less_distance);

        overviewButton = (Button) findViewById(R.id.bn_overview);
        // 时间信息text
        timeText = (TextView) findViewById(R.id.tv_time);
        // 路线
        routeListView = (ListView) findViewById(R.id.lv_route_detail);
        // 公交、自驾
        selfDrivingButton = (Button) findViewById(R.id.bn_self_driving);
        busButton = (Button) findViewById(R.id.bn_bus);
        // 模拟导航、虚拟导航
        simulateNavButton = (Button) findViewById(R.id.bn_simulate_navigation);
        virtualNavButton = (Button) findViewById(R.id.bn_virtual_navigation);

        lessTimeButton.setOnClickListener(this);
        lessLossButton.setOnClickListener(this);
        lessDistanceButton.setOnClickListener(this);
        overviewButton.setOnClickListener(this);
        selfDrivingButton.setOnClickListener(this);
        busButton.setOnClickListener(this);

        // The simulated-navigation button is hidden, so its onClick case runs only if the view is
        // made visible again.
        simulateNavButton.setVisibility(View.GONE);
        simulateNavButton.setOnClickListener(this);
        virtualNavButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    /**
     * The layout is set on the dialog's window after show(), since AlertDialog installs its own
     * content when first shown and would replace one set earlier. Both buttons receive the id of
     * the view that asked for confirmation along with the dialog itself.
     */
    void showConfirmDialog(final int viewId) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.is_wifi_available);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new RouteDialogConfirmClickListener(this, viewId, dialog));

        btn_cancel.setOnClickListener(new RouteDialogCancelClickListener(this, viewId, dialog));
    }

    /**
     * Dispatches on the clicked view id. Each case that reaches the end records the id in lastId;
     * the cross-city bus return and the repeat-click returns skip that.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {

        int id = v.getId();
        // 自驾、公交、模拟导航、虚拟导航
        switch (v.getId()) {
            case R.id.bn_back:

                // Reopens the map with both endpoints and status 108 only when this screen came
                // from the map; finish runs in both cases.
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

            case R.id.bn_simulate_navigation:

                // Opens the map with status 101, navigation 201 and this class as where_from, then
                // broadcasts finishAction.
                Intent intent = new Intent();
                intent.setClass(this, MapViewActivity.class);
                intent.putExtra("status", 101);
                intent.putExtra("navigation", 201);
                intent.putExtra("where_from", getClass());

                startActivity(intent);
                sendBroadcast(new Intent(finishAction));
                break;

            case R.id.bn_virtual_navigation:

                // The route needs at least one step, since the first step's position is checked
                // against the current location.
                if (route == null) {
                    break;
                }
                RoutePoint firstpoint = route.getRoutePointList().get(0);
                // Near the start, the map opens with navigation 202 along the listed route.
                // Otherwise a new drive route is requested from the current location to the same
                // destination with the plan index now selected, and startPoi is replaced by a
                // point at the current location named AppState.myLocationName.
                if (MapUtils.isNearCurrentLocation(firstpoint.getLongitude(),
                        firstpoint.getLatitude())) {

                    Intent intent3 = new Intent();
                    intent3.setClass(this, MapViewActivity.class);
                    intent3.putExtra("status", 101);
                    intent3.putExtra("navigation", 202);
                    intent3.putExtra("where_from", getClass());

                    startActivity(intent3);
                    sendBroadcast(new Intent(finishAction));
                } else {
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(this);
                    }
                    this.progressDialog.show();
                    // 机动车
                    Toast.makeText(this, "正在查询您当前位置与终点的路线", Toast.LENGTH_SHORT).show();
                    startLonLat = AppState.currentLocation.getLongitude() + ","
                            + AppState.currentLocation.getLatitude();
                    int strategy = routeSearch.getSelectedIndex();

                    startPoi = new PoiPoint();
                    startPoi.setLongitude(AppState.currentLocation.getLongitude());
                    startPoi.setLatitude(AppState.currentLocation.getLatitude());
                    startPoi.setName(AppState.myLocationName);

                    routeSearch.requestDriveRoute(startLonLat, endLonLat, strategy, startPoi,
                            destPoi);
                    // The old steps are removed from the list while the new request runs.
                    routePoints.clear();
                    routeAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.bn_overview:

                // Opens the map in overview mode: status and mapStatus 101, index 0, routeType
                // 203, this class as listClass and where_from, each endpoint that is set, and both
                // coordinate strings.
                Intent intent1 = new Intent();
                intent1.setClass(this, MapViewActivity.class);
                intent1.putExtra("status", 101);
                intent1.putExtra("index", 0);
                intent1.putExtra("routeType", 203);
                intent1.putExtra("listClass", getClass());
                intent1.putExtra("where_from", getClass());
                intent1.putExtra("mapStatus", 101);
                intent1.putExtra("overview", true);

                if (startPoi != null) {
                    intent1.putExtra("startPoiPoint", startPoi);
                }
                if (destPoi != null) {
                    intent1.putExtra("destPoiPoint", destPoi);

                }
                intent1.putExtra("startLonLat", startLonLat);
                intent1.putExtra("endLonLat", endLonLat);

                startActivity(intent1);
                sendBroadcast(new Intent(finishAction));

                break;

            case R.id.bn_bus:
                // Bus search runs only when both points have equal city strings, and startCity
                // must be non-null; otherwise a toast is shown and the method returns before
                // lastId is updated.
                String startCity = startPoi.getCity();
                String endCity = destPoi.getCity();

                if (!startCity.equals(endCity)) {
                    Toast.makeText(this, "公交搜索不能跨城市", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(this);
                }
                this.progressDialog.show();
                // Bus routes are requested in the start city with the "subway" argument, the same
                // endpoints and both points.
                routeSearch.requestBusRoutes(startPoi.getCity(), startLonLat, endLonLat, "subway",
                        startPoi, destPoi);
                break;

            case R.id.bn_less_time:

                // A second click on the button clicked last does nothing; lastId already equals
                // id.
                if (id == lastId) {
                    lastId = id;
                    return;
                }
                // 当本地有几个方案保存时直接选中
                routeSearch.selectRoute(0);
                // Plan index 0 is selected and read back. A null route means no plan is held for
                // that index, so a drive request with strategy 0 is sent and the list is emptied;
                // otherwise the route's steps, summary line and button colours are shown under
                // "0less_time".
                route = routeSearch.getCurrentRoute();

                if (route == null) {
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(this);
                    }
                    this.progressDialog.show();
                    routeSearch.requestDriveRoute(startLonLat, endLonLat, 0, startPoi, destPoi);
                    routePoints.clear();
                    routeAdapter.notifyDataSetChanged();
                } else {
                    routeStrategy = "0less_time";
                    timeText.setText("最短时间方案：" + route.getDistance() + "公里,用时"
                            + MapUtils.formatDurationSeconds(route.getTime()));

                    lessTimeButton.setBackgroundResource(R.color.newRedColor);
                    lessLossButton.setBackgroundResource(R.color.newGreyColor);
                    lessDistanceButton.setBackgroundResource(R.color.newGreyColor);

                    routePoints.clear();
                    routePoints.addAll(route.getRoutePointList());
                    routeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.bn_less_loss:
                if (id == lastId) {
                    lastId = id;
                    return;
                }
                // 当本地有几个方案保存时直接选中
                routeSearch.selectRoute(2);
                // Same flow for plan index 2, saved under strategy "1less_loss".
                route = routeSearch.getCurrentRoute();
                if (route == null) {
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(this);
                    }
                    this.progressDialog.show();
                    routeSearch.requestDriveRoute(startLonLat, endLonLat, 2, startPoi, destPoi);
                    routePoints.clear();
                    routeAdapter.notifyDataSetChanged();
                } else {
                    routeStrategy = "1less_loss";
                    timeText.setText("较少费用方案：" + route.getDistance() + "公里,用时"
                            + MapUtils.formatDurationSeconds(route.getTime()));

                    lessTimeButton.setBackgroundResource(R.color.newGreyColor);
                    lessLossButton.setBackgroundResource(R.color.newRedColor);
                    lessDistanceButton.setBackgroundResource(R.color.newGreyColor);

                    routePoints.clear();
                    routePoints.addAll(route.getRoutePointList());
                    routeAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.bn_less_distance:
                if (id == lastId) {
                    lastId = id;
                    return;
                }
                // 当本地有几个方案保存时直接选中
                routeSearch.selectRoute(1);
                // Same flow for plan index 1, saved under strategy "2less_distance"; the button
                // order and the index order differ.
                route = routeSearch.getCurrentRoute();
                if (route == null) {
                    if (progressDialog == null) {
                        progressDialog = new LoadingDialog(this);
                    }
                    this.progressDialog.show();
                    routeSearch.requestDriveRoute(startLonLat, endLonLat, 1, startPoi, destPoi);
                    routePoints.clear();
                    routeAdapter.notifyDataSetChanged();
                } else {
                    routeStrategy = "2less_distance";
                    timeText.setText("较短路线方案：" + route.getDistance() + "公里,用时"
                            + MapUtils.formatDurationSeconds(route.getTime()));

                    lessTimeButton.setBackgroundResource(R.color.newGreyColor);
                    lessLossButton.setBackgroundResource(R.color.newGreyColor);
                    lessDistanceButton.setBackgroundResource(R.color.newRedColor);

                    routePoints.clear();
                    routePoints.addAll(route.getRoutePointList());
                    routeAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.btn_drive_footer_collect:
                // 判断是否收藏过
                if (route == null || routePoints.isEmpty()) {
                    break;
                }
                // The first and last listed steps give the start and end thumbnails, which is why
                // the check above requires a non-empty list.
                RoutePoint p = routePoints.get(0);
                RoutePoint p1 = routePoints.get(routePoints.size() - 1);
                RouteSaveEntity saveEntity = toSaveEntity(route);

                // Builds the favourite with trip mode 0 and the current strategy, then flattens it
                // into columns, with the save entity serialised into one value.
                DBRouteFavEntity entity = new DBRouteFavEntity();
                entity.setStartNail(p.getThumbnailUrl());
                entity.setDestNail(p1.getThumbnailUrl());

                entity.setStart(startPoi.getName());
                entity.setEnd(destPoi.getName());
                entity.setTime(route.getTime());
                entity.setDistance(route.getDistance());
                entity.setSaveEntity(saveEntity);
                entity.setTripMode(0);
                entity.setThreeWay(routeStrategy);
                // 不允许相同的开始和结束点收藏
                ContentValues cv = new ContentValues();
                // The name joins start, end, trip mode and strategy: "A", "B", 0 and "0less_time"
                // give "AB00less_time", so the same endpoints saved under another plan get another
                // name.
                cv.put("routename",
                        entity.getStart() + entity.getEnd() + entity.getTripMode() + entity.getThreeWay());
                cv.put("start", entity.getStart());
                cv.put("end", entity.getEnd());
                cv.put("time", entity.getTime());
                cv.put("distance", entity.getDistance());
                cv.put("saveentity", MapDataManager.serialize(entity.getSaveEntity()));
                cv.put("tripmode", entity.getTripMode());
                cv.put("threeway", entity.getThreeWay());
                cv.put("routetimestamp", String.valueOf(System.currentTimeMillis()));
                cv.put("startnail", entity.getStartNail());
                cv.put("destnail", entity.getDestNail());
                // A null Uri from this insert is reported as a repeated favourite; any other
                // result as saved.
                Uri result = PrefKeys.storage.insertRouteIfAbsent(
                        Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"), cv);
                if (result == null) {
                    Toast.makeText(this, "不可以重复收藏", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_drive_footer_message:
                // Opens the SMS composer with no recipient and the rebuilt share text plus a
                // suffix as the body.
                Uri smsUri = Uri.parse("smsto:");
                Intent i = new Intent(android.content.Intent.ACTION_SENDTO, smsUri);
                refreshShareText();
                i.putExtra("sms_body", shareText.toString() + "-" + "来自【我秀中国实景地图】");
                startActivity(i);
                break;
            case R.id.btn_drive_footer_weixin:

                // 判断微信是否安装
                PackageManager pm = getPackageManager();
                // WeChat is detected by loading the label of every installed package and looking
                // for the exact label text below.
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                List<String> names = new ArrayList<String>();
                for (int index = 0; index < packages.size(); index++) {
                    names.add(packages.get(index).applicationInfo.loadLabel(pm).toString());
                }
                if (names.contains("微信")) {
                    // The API object is created and registered with the same app id string on each
                    // press.
                    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
                    wxApi.registerWx("YOUR_WEIXIN_APP_ID");
                    // The message carries the rebuilt share text plus the same suffix the SMS
                    // uses.
                    WXTextObject textObj = new WXTextObject();
                    refreshShareText();
                    textObj.text = shareText.toString() + "-" + "来自【我秀中国实景地图】";
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = textObj;
                    msg.title = "Will be ignored";
                    msg.description = "我秀中国";

                    j req = new j();
                    // Each share gets a transaction value from makeRouteName: "text" followed by
                    // the current time in milliseconds.
                    req.transaction = makeRouteName("text");
                    req.message = msg;

                    req.c_3 = 1;

                    wxApi.sendRequest(req);
                } else {
                    Toast.makeText(this, "您还没有安装微信，无法分享", Toast.LENGTH_SHORT).show();
                }
                break;

        }
        // Any button, footer ones included, updates lastId, so a plan button pressed again after
        // another button runs again.
        lastId = id;

    }

    @Override
    protected void onDestroy() {

        // The adapter is unregistered before the activity is torn down; it is null only when
        // onCreate stopped before creating it.
        if (routeAdapter != null) {
            routeAdapter.unregisterObserver();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with fromMap reopens the map like the back button and finishes, and the event still
        // goes to the superclass; without fromMap the superclass handles back as usual.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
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
        return super.onKeyDown(keyCode, event);
    }

}
