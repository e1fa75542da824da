/*
 * Shows the steps of one transit route, taken from the shared RouteSearchManager's current route.
 * From this screen the user can switch to a driving search, open a map overview, save the route as
 * a favorite, or share its text by WeChat or SMS. onCreate must run first: it fills route, the
 * start and end POIs, threeWay and the routePoints list that the adapter displays, and every click
 * handler reads those fields. The back button and the hardware back key follow the same path: when
 * isFromMap is true, they start BusPlanActivity with the same endpoints before the screen closes.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * 公交换乘详情
 * 
 */
public class BusRouteDetailActivity extends ActivityBase implements View.OnClickListener {

	private Button backButton;
	/**
	 * Backing list handed to the adapter in onCreate; it is refilled in place with clear and
	 * addAll, so the adapter keeps the same list object.
	 */
	private List<RoutePoint> routePoints = new ArrayList<RoutePoint>();
	RoutePointAdapter routeAdapter;
	private TextView startView, destView, timeView, briefView;
	private ImageView positionView;
	private Button moreFastButton, lessChangeButton, lessWalkButton, overviewButton;
	private RouteSearchManager routeManager;
	private RouteEntity route;
	private Button selfDrivingButton;
	private Button busButton;
	/**
	 * Index into AppState.hotIcons, read from the "busPosition" extra with a default of 1.
	 */
	private int busPosition;
	private ListView routeDetailList;
	LoadingDialog drivingDialog;
	private TileCache mapSettings;
	/**
	 * Read from the "isFromMap" extra; when true, leaving this screen starts BusPlanActivity
	 * instead of only finishing.
	 */
	private boolean isFromMap;
	private ImageButton collectButton;
	private ImageButton messageButton;
	private ImageButton weixinButton;
	private IWXAPI wxApi;
	PoiPoint startPoi, destPoi;
	String startLonLat, endLonLat;
    /**
     * Copied unchanged from the intent into the overview intent and into the saved favorite, where
     * it also becomes part of the routename key.
     */
    String threeWay ;
	/**
	 * Builds a storable copy of the route: the scalar fields are copied, and each nested
	 * GeoPointCross list is rebuilt point by point as MyGeoPoint(latitudeE6, longitudeE6) with the
	 * same grouping, so two vehicle legs give two inner lists and an empty outer list gives an
	 * empty result; the collect handler serializes what this returns.
	 */
	private RouteSaveEntity toSaveEntity(RouteEntity routeEntity) {
		RouteSaveEntity routeSaveEntity = new RouteSaveEntity();
		routeSaveEntity.setDetail(routeEntity.getDetail());
		routeSaveEntity.setDistance(routeEntity.getDistance());
		routeSaveEntity.setLine(routeEntity.getLine());
		routeSaveEntity.setSel(routeEntity.isSel());
		routeSaveEntity.setSelIndex(routeEntity.getSelIndex());
		routeSaveEntity.setTime(routeEntity.getTime());
		List<ArrayList<GeoPointCross>> vehicleLinePointLists = routeEntity.getVehicleLinePointLists();
		List<ArrayList<MyGeoPoint>> resultList = new ArrayList<ArrayList<MyGeoPoint>>();
		for (ArrayList<GeoPointCross> vehicleList : vehicleLinePointLists) {
			ArrayList<MyGeoPoint> point = new ArrayList<MyGeoPoint>();
			for (GeoPointCross p : vehicleList) {
				point.add(new MyGeoPoint(p.getLatitudeE6(), p.getLongitudeE6()));
			}
			resultList.add(point);
		}
		routeSaveEntity.setVehicleLinePointLists(resultList);
		List<ArrayList<GeoPointCross>> walkLinePointLists = routeEntity.getWalkLinePointLists();
		List<ArrayList<MyGeoPoint>> walkPointList = new ArrayList<ArrayList<MyGeoPoint>>();
		for (ArrayList<GeoPointCross> walkPoint : walkLinePointLists) {
			ArrayList<MyGeoPoint> p = new ArrayList<MyGeoPoint>();
			for (GeoPointCross walk : walkPoint) {
				p.add(new MyGeoPoint(walk.getLatitudeE6(), walk.getLongitudeE6()));
			}
			walkPointList.add(p);
		}
		routeSaveEntity.setWalkLinePointLists(walkPointList);
		routeSaveEntity.setRoutePointList(routeEntity.getRoutePointList());
		return routeSaveEntity;
	}

	/**
	 * 获取当前毫秒的时间戳.
	 * 
	 * @param content
	 *            待追加的内容
	 * @return 返回追加时间戳之后的内容
	 */
	private String appendTimestamp(String content) {
		// A null content returns only the millisecond digits; "text" returns "text" followed by
		// those digits, which the WeChat share uses as its transaction string.
		if (content == null)
			return String.valueOf(System.currentTimeMillis());
		return content + System.currentTimeMillis();
	}

	/**
	 * Binds the header and tab controls to onClick; the collect, message and WeChat buttons are
	 * bound in onCreate because they live in an inflated list footer.
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.bn_back);
		startView = (TextView) findViewById(R.id.tv_bus_start);
		destView = (TextView) findViewById(R.id.tv_bus_dest);
		moreFastButton = (Button) findViewById(R.id.bn_more_fast);
		lessChangeButton = (Button) findViewById(R.id.bn_less_change);
		lessWalkButton = (Button) findViewById(R.id.bn_less_walk);
		overviewButton = (Button) findViewById(R.id.bn_overview);
		timeView = (TextView) findViewById(R.id.tv_time);
		briefView = (TextView) findViewById(R.id.tv_brief);
		positionView = (ImageView) findViewById(R.id.iv_position);
		routeDetailList = (ListView) findViewById(R.id.lv_route_detail);
		selfDrivingButton = (Button) findViewById(R.id.bn_self_driving);
		busButton = (Button) findViewById(R.id.bn_bus);

		moreFastButton.setOnClickListener(this);
		lessChangeButton.setOnClickListener(this);
		lessWalkButton.setOnClickListener(this);
		overviewButton.setOnClickListener(this);
		selfDrivingButton.setOnClickListener(this);
		busButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
	}

	/**
	 * Shows the Wi-Fi availability prompt with confirm and cancel buttons.
	 */
	void showWifiDialog(int i) {
		// show() runs before setContentView, so the custom layout replaces the content of the
		// dialog that was already built; both listeners receive the same i and dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.is_wifi_available);
		((Button) window.findViewById(R.id.btn_ok)).setOnClickListener(new BusRouteMapConfirmListener(this, i, dialog));
		((Button) window.findViewById(R.id.btn_cancel))
				.setOnClickListener(new BusRouteMapCancelListener(this, i, dialog));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_back:
			// Same start of BusPlanActivity with the same extras as the back-key path in
			// onKeyDown; without isFromMap the screen only finishes.
			if (isFromMap) {
				Intent intent = new Intent();
				intent.setClass(this, BusPlanActivity.class);
				intent.putExtra("startLonLat", startLonLat);
				intent.putExtra("endLonLat", endLonLat);
				intent.putExtra("startPoiPoint", startPoi);
				intent.putExtra("destPoiPoint", destPoi);
				intent.putExtra("isFromMap", isFromMap);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.bn_more_fast:
			moreFastButton.setBackgroundResource(R.drawable.tabbar_bottom_selected_left);
			lessChangeButton.setBackgroundResource(R.drawable.tabbar_bottom_unselected_middle_right);
			lessWalkButton.setBackgroundResource(R.drawable.tabbar_bottom_unselected_right);
			// Only this tab refills routePoints from the current route; the other two tabs change
			// only the tab backgrounds.
			routePoints.clear();
			routePoints.addAll(route.getRoutePointList());
			break;
		case R.id.bn_less_change:
			moreFastButton.setBackgroundResource(R.drawable.tabbar_bottom_unselected_left);
			lessChangeButton.setBackgroundResource(R.drawable.tabbar_bottom_selected_middle);
			lessWalkButton.setBackgroundResource(R.drawable.tabbar_bottom_unselected_right);
			break;
		case R.id.bn_less_walk:
			moreFastButton.setBackgroundResource(R.drawable.tabbar_bottom_unselected_left);
			lessChangeButton.setBackgroundResource(R.drawable.tabbar_bottom_unselected_middle_left);
			lessWalkButton.setBackgroundResource(R.drawable.tabbar_bottom_selected_right);
			break;
		case R.id.bn_self_driving:
			// 自驾
			if (drivingDialog == null) {
				drivingDialog = new LoadingDialog(this);
			}
			drivingDialog.show();
			// The listener is set on the shared manager before the request, so the drive result
			// reaches this activity's listener and not one set earlier.
			routeManager.setStateListener(new BusRouteSelfDrivingListener(this));
			routeManager.requestDriveRoute(startLonLat, endLonLat, 0, startPoi, destPoi);
			break;
		case R.id.bn_overview:
			Intent intent = new Intent();
			intent.setClass(this, MapViewActivity.class);
			intent.putExtra("where_from", this.getClass());
			intent.putExtra("listClass", this.getClass());
			intent.putExtra("status", 101);
			intent.putExtra("startPoiPoint", startPoi);
			intent.putExtra("destPoiPoint", destPoi);
			intent.putExtra("mapStatus", 101);
			intent.putExtra("routeType", 204);
			intent.putExtra("overview", true);
			intent.putExtra("threeWay", threeWay);
			startActivity(intent);
			// Sent only after the map activity has been started, using the finishAction inherited
			// from ActivityBase.
			sendBroadcast(new Intent(finishAction));
			break;
		case R.id.btn_bus_footer_collect:
			// Requires at least one route point: the first and last points supply the two
			// thumbnails, and with a single point both thumbnails come from it.
			RoutePoint startPoint = routePoints.get(0);
			RoutePoint destPoint = routePoints.get(routePoints.size() - 1);
			RouteSaveEntity routeSaveEntity = toSaveEntity(route);
			DBRouteFavEntity dbRouteFavEntity = new DBRouteFavEntity();
			dbRouteFavEntity.setStartNail(startPoint.getThumbnailUrl());
			dbRouteFavEntity.setDestNail(destPoint.getThumbnailUrl());
			dbRouteFavEntity.setStart(startPoi.getName());
			dbRouteFavEntity.setEnd(destPoi.getName());
			dbRouteFavEntity.setTime(route.getTime());
			dbRouteFavEntity.setDistance(route.getDistance());
			dbRouteFavEntity.setSaveEntity(routeSaveEntity);
			dbRouteFavEntity.setTripMode(1);
			dbRouteFavEntity.setThreeWay(threeWay);
			ContentValues value = new ContentValues();
			// The key joins start, end, trip mode and threeWay, so "A", "B", 1 and "x" give
			// "AB1x"; a null threeWay becomes the text "null".
			value.put("routename", dbRouteFavEntity.getStart() + dbRouteFavEntity.getEnd()
					+ dbRouteFavEntity.getTripMode() + dbRouteFavEntity.getThreeWay());
			value.put("start", dbRouteFavEntity.getStart());
			value.put("end", dbRouteFavEntity.getEnd());
			value.put("time", dbRouteFavEntity.getTime());
			value.put("distance", dbRouteFavEntity.getDistance());
			value.put("saveentity", MapDataManager.serialize(dbRouteFavEntity.getSaveEntity()));
			value.put("tripmode", dbRouteFavEntity.getTripMode());
			value.put("threeway", dbRouteFavEntity.getThreeWay());
			value.put("routetimestamp", String.valueOf(System.currentTimeMillis()));
			value.put("startnail", dbRouteFavEntity.getStartNail());
			value.put("destnail", dbRouteFavEntity.getDestNail());
			// A null Uri from insertRouteIfAbsent is reported as an already-collected route; any
			// other result counts as saved.
			Uri result = PrefKeys.storage.insertRouteIfAbsent(
					Uri.parse("content://com.qualelin.map.storage.SQLiteProvider/routefavorite"), value);
			if (result==null) {
				Toast.makeText(this, "不可以重复收藏", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_bus_footer_weixin:
			// A new API object is created and registered on every tap; the message text matches
			// the SMS body further down.
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			wxApi.registerWx("YOUR_WECHAT_APP_ID");
			WXTextObject textObj = new WXTextObject();
			textObj.text = "起点:" + startPoi.getName() + "." + route.getDetail() + "终点：" + destPoi.getName() + "-来自【我秀中国实景地图】";
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.title = "Will be ignored";
			msg.description = "我秀中国";
			j req = new j();
			// "text" plus the current millis, so shares made in different milliseconds get
			// different transaction strings.
			req.transaction = appendTimestamp("text");
			req.message = msg;
			req.c_3 = 1;
			wxApi.sendRequest(req);
			break;
		case R.id.btn_bus_footer_message:
			// 短信功能
			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			mIntent.putExtra("sms_body", "起点:" + startPoi.getName() + "." + route.getDetail() + "终点：" + destPoi.getName()
					+ "-来自【我秀中国实景地图】");
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_route_detail);
		mapSettings = ((TrueMapApplication) getApplication()).getCache();
		initViews();
		routeManager = RouteSearchManager.getInstance(this);
		// The route comes from the singleton manager, not from the intent, so a current route must
		// already be set there before this activity starts.
		route = routeManager.getCurrentRoute();
		busPosition = getIntent().getIntExtra("busPosition", 1);
		// Positions at or past hotIcons.length leave the image unchanged.
		if (busPosition < AppState.hotIcons.length) {
			positionView.setImageResource(AppState.hotIcons[busPosition]);
		}
		briefView.setText(route.getLine());
		// A distance of 5 gives "5公里," followed by the output of formatMinutes for the route time.
		timeView.setText(route.getDistance() + "公里," + MapUtils.formatMinutes(route.getTime()));
		startLonLat = getIntent().getStringExtra("startLonLat");
		endLonLat = getIntent().getStringExtra("endLonLat");
		startPoi = (PoiPoint) getIntent().getSerializableExtra("startPoiPoint");
		destPoi = (PoiPoint) getIntent().getSerializableExtra("destPoiPoint");
		// Replaces the lon/lat extras read just above, so the POIs are the only source; the format
		// is "longitude,latitude".
		startLonLat = startPoi.getLongitude() + "," + startPoi.getLatitude();
		endLonLat = destPoi.getLongitude() + "," + destPoi.getLatitude();
		// A nickname, when present, is shown instead of the name.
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
		threeWay = getIntent().getStringExtra("threeWay");
		isFromMap = getIntent().getBooleanExtra("isFromMap", false);
		// The footer is inflated without a parent and added before setAdapter, because on older
		// platform versions addFooterView after setAdapter throws.
		View footView = LayoutInflater.from(this).inflate(R.layout.item_bus_footer, null);
		collectButton = (ImageButton) footView.findViewById(R.id.btn_bus_footer_collect);
		messageButton = (ImageButton) footView.findViewById(R.id.btn_bus_footer_message);
		weixinButton = (ImageButton) footView.findViewById(R.id.btn_bus_footer_weixin);
		collectButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		routeDetailList.addFooterView(footView);
		// Filled before the adapter is built, so the first layout already shows every step.
		routePoints.clear();
		routePoints.addAll(route.getRoutePointList());

		routeAdapter = new RoutePointAdapter(this, routePoints, mapSettings);
		routeDetailList.setAdapter(routeAdapter);
		// Row clicks and the adapter's own item clicks go to separate listeners, each built with
		// this activity.
		routeDetailList.setOnItemClickListener(new BusRouteItemClickListener(this));
		routeAdapter.setItemClickListener(new BusRouteMapListener(this));
	}

	protected void onDestroy() {
		// The null check covers an onCreate that failed before the adapter existed; the observer
		// is removed before super.onDestroy.
		if (routeAdapter != null) {
			routeAdapter.unregisterObserver();
		}
		super.onDestroy();
	}

	/**
	 * 捕获返回事件按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When isFromMap is true, starts BusPlanActivity with the same extras as the back button
		// and finishes; in every case the key is then passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFromMap) {
				Intent intent = new Intent();
				intent.setClass(this, BusPlanActivity.class);
				intent.putExtra("startLonLat", startLonLat);
				intent.putExtra("endLonLat", endLonLat);
				intent.putExtra("startPoiPoint", startPoi);
				intent.putExtra("destPoiPoint", destPoi);
				intent.putExtra("isFromMap", isFromMap);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
