/*
 * Drives the main map screen: a sliding side menu, a container that swaps full-screen panels, a
 * tile map with anchored bubble views, and a street-view surface that can share the screen with
 * the map. onCreate builds the views through initViews, wires the location overlay and search
 * services, and onNewIntent then reads the "status" extra to show search results, a route, a
 * collected point, a city, a collected route, or to forward to the search and route panels.
 * onClick dispatches every button, and each bubble carries the POI or route point it shows in its
 * view tag. The mapMode field, the active overlay, the back and list target classes and the cache
 * observer are shared by these paths, so layout methods must run before the code that reads
 * mapMode.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qualelin.geometry.MapPoint;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.AppState;
import com.qualelin.map.db.MapUtils;
import com.qualelin.map.entity.GeoPointCross;
import com.qualelin.map.entity.MyGeoPoint;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;
import com.qualelin.map.entity.RouteSaveEntity;
import com.qualelin.map.entity.SearchSaveEntity;
import com.qualelin.map.json.entity.AppVersionEntity;
import com.qualelin.map.location.AppUpdater;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.overlay.MarkerOverlay;
import com.qualelin.map.overlay.MapOverlay;
import com.qualelin.map.overlay.PoiOverlay;
import com.qualelin.map.overlay.RouteOverlay;
import com.qualelin.map.receiver.ClearOverlayBroadcastReceiver;
import com.qualelin.map.widget.ButtonLayoutHelper;
import com.qualelin.map.widget.ContainerRelativeLayout;
import com.qualelin.map.widget.LoadingDialog;
import com.qualelin.map.widget.ManLogoImageButton;
import com.qualelin.map.widget.MenuHorizontalScrollView;
import com.qualelin.map.widget.MySlidingDrawer;
import com.qualelin.map.wxapi.PoiDetailActivity;
import com.qualelin.truevision.StreetView;
import com.ellaza.android.maps.MapActivity;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.Projection;
import com.ellaza.android.maps.MapController;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 地图界面
 * 
 */
public class MapViewActivity extends MapActivity implements View.OnClickListener {

	/**
	 * Acquired in onCreate and again in onResume when the "checked" flag in the "keep-screen-on"
	 * preferences is true, which is its default. It is released in onPause and onDestroy, so the
	 * screen only stays lit while the activity is in the foreground.
	 */
	private PowerManager.WakeLock screenWakeLock;// 屏幕唤醒锁

	/**
	 * Latitude first, then longitude, both in millionths of a degree, as every GeoPoint built in
	 * this class from degrees times 1E6 shows. onCreate centers on it with zoom 13 when the map
	 * controller exists.
	 */
	private GeoPoint defaultCenter = new GeoPoint(39907140, 116391270);

	/**
	 * Read only by the long-press name button: 103 passes the long-pressed POI to the route panel
	 * as its start, 104 as its destination, and any other value makes that button do nothing.
	 */
	private int pendingAction;
	MapView mapView;
	MapController mapController;
	private com.ellaza.android.c.LocationClient locationClient;

	StreetView streetView;// 实景类
	/**
	 * showMapViewLayout sets 101 (full map), showStreetViewLayout sets 102 (full street view with
	 * a small map in a corner) and showNormalMapLayout sets 103 (street view above map). The value
	 * is forwarded to detail screens as "passMapStatus" and decides whether route stepping shows
	 * the cross bubble or moves the street view.
	 */
	int mapMode = 102;// 地图模式: 浏览、导航、实景
	Location lastLocation;
	GeoPoint selectedPoint;

	// 3个标签
	private MenuHorizontalScrollView menuScrollView;
	private LayoutInflater inflater;// 主界面布局器
	private View[] menuChildren;
	FrameLayout rootLayout;// 主界面
	private ViewGroup mainView;
	private Button mainMenuButton;// 展开标签列表
	private LinearLayout menuLayout;// 标签列表布局
	private Button searchButton;// 搜索
	private Button locationButton;// 定位
	private Button routeButton;// 路线
	private Button trueVisionCityButton;// 真实城市
	private Button favoriteButton;// 收藏
	private Button moreButton;// 更多

	ManLogoImageButton monkeyLogoButton;
	ImageButton monkeyButton;
	private ToggleButton monkeyResetToggle;
	private PoiPoint startPoi;
	private PoiPoint destPoi;
	private PoiPoint currentPoi;
	private Button listButton;// 返回列表按钮

	RelativeLayout routeIndicateLayout;// 线路指示条
	ImageButton prevButton;// 上一步
	ImageButton nextButton;// 下一步
	TextView guideText;
	ImageView rightLine;
	ImageView leftLine;

	/**
	 * Taken from the application in onCreate. Every panel-showing method detaches cacheObserver
	 * from it, and removeCurrentView attaches it again, so the observer tracks whether the map is
	 * uncovered.
	 */
	TileCache thumbnailCache;
	private MapViewObserver cacheObserver;
	ToggleButton followToggle;
	ToggleButton followToggle2;
	MySlidingDrawer slidingDrawer;
	TextView locationText;
	Button delStreetViewButton;
	Button shareButton;
	private Button zoomInButton;
	private Button zoomOutButton;

	RelativeLayout crossBubble;
	ImageButton crossThumbnail;
	RelativeLayout startBubble;
	RelativeLayout endBubble;
	private ImageButton startThumbnail;
	private ImageButton endThumbnail;
	private RelativeLayout bubble2Layout;
	private ImageButton bubble2Thumbnail;
	private TextView bubble2Name;
	private int lastZoomLevel;

	RelativeLayout poiBubble;
	ImageButton bubbleThumbnail;
	TextView bubbleName;
	TextView bubbleAddress;
	private RelativeLayout bubbleDetail;

	RelativeLayout longPressBubble;
	Button longPressNameButton;
	Button drivingMarker;
	Button lastPositionButton;
	Button enterStreetViewButton;
	private Button recommendButton;
	Button switchToEagleButton;
	Button switchToEagleButton1;
	Button selfDrivingButton;// 自驾
	Button busButton;// 公交
	TextView drawerContextText;
	ProgressBar detailProgress;
	private Button trashButton;
	private Button backButton;
	Button favoriteStar;
	int monkeyPadding;

	RelativeLayout pictureBubble;
	ImageButton pictureThumbnail;
	Button pictureName;
	RelativeLayout longPressBubble1;
	RelativeLayout longPressBubble2;
	TextView longPress1Name;
	Button longPress2Name;
	ImageButton longPress2Thumbnail;

	private ImageView startArrowUp;
	private ImageView startArrowBottom;
	private ImageView startArrowLeft;
	private ImageView startArrowRight;
	private ImageView endArrowUp;
	private ImageView endArrowBottom;
	private ImageView endArrowLeft;
	private ImageView endArrowRight;

	private LayoutInflater bubbleInflater;
	long lastClickTime;
	Handler uiHandler = new StreetViewHandler(this);

	/**
	 * The one overlay that survives clearing: clearOverlay and clearOverlays both empty the
	 * overlay list and then add it back, so the position marker stays on the map in every mode.
	 */
	MapOverlay locationOverlay;
	/**
	 * The POI or route overlay being shown, or null after clearOverlay. clearOverlays removes it
	 * from the map but keeps this reference, which lets showRouteLayout and showMapViewLayout put
	 * it back later; its RouteOverlay type switches on the route-only controls.
	 */
	MarkerOverlay activeOverlay;
	/**
	 * Activity the back key and back button return to, read from the "where_from" extra. Both
	 * navigation paths clear it, along with listTargetClass and detailBackClass, right after
	 * starting the target.
	 */
	private Class backTargetClass;
	/**
	 * Activity the list button returns to, read from the "listClass" extra; when set,
	 * showPoiLayout shows list and back buttons instead of the menu and recommend buttons.
	 */
	Class listTargetClass;
	/**
	 * Last search or route entity shown by onNewIntent; onCreate redraws it as a search result or,
	 * after conversion with toRouteEntity, as a route when it is set.
	 */
	Object savedEntity;
	int navigationType;
	/**
	 * Runs MapTimerTask after one second and then every five seconds; startRouteAnimation cancels
	 * any earlier timer before making a new one, and onDestroy cancels it, so at most one timer
	 * from this class is alive.
	 */
	private Timer refreshTimer;
	LoadingDialog loadingDialog;
	/**
	 * Built as "longitude,latitude" by the self-driving and bus buttons, forwarded in back and
	 * list intents, and set to null on each new intent.
	 */
	private String startLonLat;
	private String endLonLat;
	private String recommendHotCity;
	private String keyWord;
	private String selectCity;
	String threeWay;
	AppVersionEntity versionEntity;// app版本升级信息
	AppUpdater appUpdater;
	SearchManager searchManager;
	RouteSearchManager routeService;

	private final int detailRequestCode = 300;
	private final int halfBrowseHeight = 135;
	private final int expandFlag = 100;
	private final int debounceInterval = 300;

	RelativeLayout mapContainerLayout;

	/**
	 * Sizes of the monkey_small and monkey_big drawables, decoded in initViews only to read their
	 * dimensions.
	 */
	int smallIconWidth;
	int bigIconWidth;
	int smallIconHeight;
	int bigIconHeight;
	/**
	 * bigIconHeight plus 50 pixels, handed to monkeyLogoButton.setYOffset on first window focus;
	 * bubbleStep is a fifth of the big icon height. For a 60-pixel icon that gives an offset of
	 * 110 and a step of 12.
	 */
	int bubbleOffset;
	int bubbleStep;
	/**
	 * All three stay 0 until the first onWindowFocusChanged measures them, so showNormalMapLayout
	 * before that point gives both panes zero height.
	 */
	private int statusBarHeight;
	private int streetViewHeight;
	private int mapHeight;
	/**
	 * Guards the one-time measurement in onWindowFocusChanged.
	 */
	private boolean firstFocus = true;
	/**
	 * Set from "where_from" by status 107 and 108; the back paths prefer it over backTargetClass
	 * while a panel is in the container.
	 */
	private Class detailBackClass; // 详情页返回后要去的Activity
	/**
	 * When true, the back key starts the target with startActivityForResult and request code 3
	 * instead of startActivity.
	 */
	private boolean fromLongPress;
	private int passMapStatus;

	/**
	 * Registered for the "clearOverlay" action in onCreate and unregistered in onDestroy, so it
	 * only receives broadcasts between those two calls.
	 */
	private ClearOverlayBroadcastReceiver clearOverlayReceiver;

	/**
	 * The panel currently filling the container, or null when the map is uncovered; onResume,
	 * onPause, onKeyDown and onActivityResult all branch on this null check.
	 */
	private ViewBase currentView;
	private ContainerRelativeLayout container;
	/**
	 * Kept so the city panel found in the layout can be put back into the container instead of
	 * being built again.
	 */
	private TrueVisionCityView trueVisionCityView;
	ImageView directionArrow;
	/**
	 * Taken once in onCreate after the map view exists; arrangeRouteBubbles converts geo points to
	 * screen pixels through it.
	 */
	protected Projection projection = null;// 投影

	/**
	 * Clears the data tags of seven bubble views so that the click handlers, which skip their work
	 * when a tag is null, ignore those bubbles until new data is attached.
	 */
	final void resetBubbleTags() {
		longPressBubble1.setTag(null);

		longPressBubble2.setTag(null);
		pictureBubble.setTag(null);
		poiBubble.setTag(null);
		startBubble.setTag(null);
		endBubble.setTag(null);
		crossBubble.setTag(null);
	}

	/**
	 * Straight-line distance in whatever unit the inputs use; showRoute passes microdegree values,
	 * so the result is in microdegrees too. For (0,0) and (3000,4000) it returns 5000.
	 */
	private double distance(double x1, double y1, double x2, double y2) {
		double d1, d2;
		d1 = Math.abs(x1 - x2);
		d2 = Math.abs(y1 - y2);
		return Math.sqrt(d1 * d1 + d2 * d2);
	}

	/** 米/秒 转 公里/小时 */
	float toKmPerHour(float speed) {
		// 10 m/s gives 3600 times 10 over 1000, that is 36 km/h.
		return 3600.0F * speed / 1000.0F;
	}

	/**
	 * 把收藏的RouteSaveEntity 转成 RouteEntity
	 * 
	 * @param entity
	 * @return
	 */
	private RouteEntity toRouteEntity(RouteSaveEntity entity) {
		// Copies the scalar fields, then rebuilds each list of vehicle and walk segments as
		// GeoPointCross points with the same latitude and longitude, keeping segment order and
		// nesting; empty outer lists give empty results. The route point list is handed over as
		// the saved entity returns it.
		RouteEntity result = new RouteEntity();
		result.setDetail(entity.getDetail());
		result.setDistance(entity.getDistance());
		result.setLine(entity.getLine());
		result.setSel(entity.isSel());
		result.setSelIndex(entity.getSelIndex());
		result.setTime(entity.getTime());
		List<ArrayList<MyGeoPoint>> vehicleLinePointLists = entity
				.getVehicleLinePointLists();
		List<ArrayList<GeoPointCross>> vehicleLists = new ArrayList<ArrayList<GeoPointCross>>();
		for (ArrayList<MyGeoPoint> mps : vehicleLinePointLists) {
			ArrayList<GeoPointCross> list = new ArrayList<GeoPointCross>();
			for (MyGeoPoint mp : mps) {
				list.add(new GeoPointCross(mp.getLatitudeE6(), mp
						.getLongitudeE6()));
			}
			vehicleLists.add(list);
		}
		result.setVehicleLinePointLists(vehicleLists);
		List<ArrayList<MyGeoPoint>> walkLinePointLists = entity
				.getWalkLinePointLists();
		List<ArrayList<GeoPointCross>> walkLists = new ArrayList<ArrayList<GeoPointCross>>();
		for (ArrayList<MyGeoPoint> mps : walkLinePointLists) {
			ArrayList<GeoPointCross> list = new ArrayList<GeoPointCross>();
			for (MyGeoPoint mp : mps) {
				list.add(new GeoPointCross(mp.getLatitudeE6(), mp
						.getLongitudeE6()));
			}
			walkLists.add(list);
		}
		result.setWalkLinePointLists(walkLists);
		result.setRoutePointList(entity.getRoutePointList());
		return result;
	}

	final void requestAddress(double longitude, double latitude, double toEast) {
		// Each call starts its own thread, so repeated calls run side by side.
		new ReverseGeocodeThread(this, longitude, latitude, toEast).start();
	}

	/** 放置地图小人 */
	void placeMarker(Point point) {
		// The button gets an AbsoluteLayout position whose y adds the map view's top and the icon
		// height to the point's y; for point (100,200), map top 50 and height 60 it lands at
		// (100,310). It is left hidden, so only its position changes here.
		int width = bigIconWidth;
		int height = bigIconHeight;
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height,
				point.x, point.y + mapView.getTop() + height);
		monkeyLogoButton.setLayoutParams(params);
		monkeyLogoButton.setVisibility(View.GONE);
	}

	/** 展示路线，路线选中点 */
	void showRoute(RouteEntity entity) {
		// A selection index of -1 means none was chosen; it is replaced by 0 and written back so
		// later stepping starts from the first point.
		int index = entity.getSelIndex();
		if (index == -1) {
			index = 0;
			entity.setSelIndex(index);
		}
		Drawable routeOverlayIcon = getResources().getDrawable(R.drawable.cross);
		Drawable icon1 = getResources().getDrawable(R.drawable.poi_start);
		Drawable icon2 = getResources().getDrawable(R.drawable.poi_dest);
		// A zero alpha makes the overlay's base marker invisible, leaving only the start,
		// destination, focus and normal drawables on screen.
		routeOverlayIcon.setAlpha(0);
		RouteOverlay routeOverlay = new RouteOverlay(routeOverlayIcon);
		routeOverlay.setStartEndDrawables(icon1, icon2);
		Drawable drawable3 = getResources().getDrawable(R.drawable.cross1);
		Drawable focus = getResources().getDrawable(
				R.drawable.icon_cross_route_focus);
		routeOverlay.setStartDrawable(focus);
		routeOverlay.setNormalDrawable(drawable3);
		routeOverlay.setRoute(entity.getRoutePointList(),
				entity.getVehicleLinePointLists(),
				entity.getWalkLinePointLists());
		RoutePointSelectHandler listener = new RoutePointSelectHandler(this, entity);
		routeOverlay.setListener(listener);
		// clearOverlay sets activeOverlay to null, so it must run before the new overlay is
		// assigned; in the other order the route overlay would be dropped.
		clearOverlay();
		this.activeOverlay = routeOverlay;
		this.activeOverlay.setSelectedIndex(index);
		prevButton.setVisibility(View.VISIBLE);
		rightLine.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		leftLine.setVisibility(View.VISIBLE);
		// All four step controls are made visible first and then trimmed: at the first point there
		// is no previous step, and at the last point there is no next one.
		if (index == 0) {
			prevButton.setVisibility(View.GONE);
			rightLine.setVisibility(View.GONE);
		} else if (index == entity.getRoutePointList().size() - 1) {
			nextButton.setVisibility(View.GONE);
			leftLine.setVisibility(View.GONE);
		}
		mapView.getOverlays().add(routeOverlay);
		RoutePoint point = entity.getRoutePointList().get(index);
		guideText.setText(point.getGuide());
		// MapView.LayoutParams.point anchors the bubble to a geo position; the y of -35 is a pixel
		// offset from that anchor.
		MapView.LayoutParams longPressParams = (MapView.LayoutParams) longPressBubble.getLayoutParams();
		GeoPoint position = longPressParams.point = new GeoPoint(
				(int) (point.getLatitude() * 1E6),
				(int) (point.getLongitude() * 1E6));
		longPressParams.y = -35;
		mapView.updateViewLayout(longPressBubble, longPressParams);
		drivingMarker.setVisibility(View.GONE);
		mapController.setCenter(position);
		// The zoom comes from the first point of the first vehicle segment and the last point of
		// the last one, so the vehicle list and both end segments must not be empty. A 3000 by
		// 4000 microdegree gap gives 5000, divided by the square root of 2 is about 3535, which
		// zoomLevelForDistance turns into a level.
		GeoPointCross point3 = entity.getVehicleLinePointLists().get(0).get(0);
		int vehicleSize = entity.getVehicleLinePointLists().size();
		GeoPointCross point4 = entity.getVehicleLinePointLists()
				.get(vehicleSize - 1)
				.get(entity.getVehicleLinePointLists().get(vehicleSize - 1)
						.size() - 1);
		int level = MapUtils.zoomLevelForDistance((int) (distance(point3.getLongitudeE6(),
				point3.getLatitudeE6(), point4.getLongitudeE6(),
				point4.getLatitudeE6())
				/ Math.sqrt(2.0)));
		mapController.setZoom(level);
		// Remembered so other code can compare against the zoom chosen for this route.
		lastZoomLevel = level;
	}

	private void showSearchResult(SearchSaveEntity entity) {
		// Same convention as showRoute: -1 becomes 0 and is stored back into the entity. The POI
		// list must not be empty, since the selected entry is read without a size check.
		int index = entity.getSelIndex();
		if (index == -1) {
			index = 0;
			entity.setSelIndex(index);
		}

		// 初始化overlay
		Drawable poiOverlayIcon = getResources().getDrawable(R.drawable.poi);
		poiOverlayIcon.setAlpha(0);
		PoiPoint firstPoi = entity.getPoiPointList().get(index);
		// A POI without an address puts its city into the location label instead.
		if (firstPoi.getAddress() == null) {
			locationText.setText(firstPoi.getCity());
		}
		GeoPoint pt = new GeoPoint(
				(int) (firstPoi.getLatitude() * 1E6),
				(int) (firstPoi.getLongitude() * 1E6));
		mapController.setCenter(pt);
		// With more than one result the map is set to zoom 12 around the selected POI.
		if (entity.getPoiPointList().size() > 1) {
			MapUtils.zoomLevelForDistanceLoose((int) (MapUtils.nearestDistance(
					entity.getPoiPointList(), firstPoi) * 1E6 * 2.0));
			double[] center = MapUtils.centerOfPois(entity.getPoiPointList());
			new GeoPoint((int) (center[1] * 1E6), (int) (center[0] * 1E6));
			mapController.setZoom(12);
		}
		PoiOverlay poiOverlay = new PoiOverlay(poiOverlayIcon, this);
		PoiListItemClickListener listener = new PoiListItemClickListener(this, entity);
		poiOverlay.setListener(listener);
		poiOverlay.setPoints(entity.getPoiPointList());
		poiOverlay.setSelectedDrawable(getResources().getDrawable(R.drawable.poi_focus));
		// 初始化第一个焦点
		clearOverlay();
		mapView.getOverlays().add(poiOverlay);
		this.activeOverlay = poiOverlay;
		this.activeOverlay.setSelectedIndex(index);
		PoiPoint closest = entity.getPoiPointList().get(index);
	}

	/**
	 * The dialog cannot be cancelled, so the user must pick confirm (DownloadClickListener) or
	 * cancel (VersionSkipClickListener), both given the version entity.
	 */
	void showUpgradeDialog(AppVersionEntity av) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("升级提示: "
				+ av.version);
		builder.setMessage(av.content);
		builder.setPositiveButton("确定", new DownloadClickListener(this, av));
		builder.setNegativeButton("取消",
				new VersionSkipClickListener(this, av));
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Anchors the monkey at the point with no horizontal shift and a vertical shift equal to its
	 * padding, then shows it; the point is read back from these layout params by the street-view
	 * exit and enter buttons.
	 */
	void showMonkeyAt(GeoPoint point) {
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) monkeyButton.getLayoutParams();
		layoutParams.point = point;
		layoutParams.y = monkeyPadding;
		layoutParams.x = 0;
		monkeyButton.setVisibility(View.VISIBLE);
		mapView.updateViewLayout(monkeyButton, layoutParams);
	}

	/**
	 * Uses the first pair of offsets from arrangeRouteBubbles, x at index 0 and y at index 1.
	 */
	private void showStartBubble(GeoPoint point, int[] offsets) {
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) startBubble.getLayoutParams();
		layoutParams.point = point;
		layoutParams.y = offsets[1];
		layoutParams.x = offsets[0];
		startBubble.setVisibility(View.VISIBLE);
		mapView.updateViewLayout(startBubble, layoutParams);
	}

	/**
	 * 根据起终点的相对位置选择两个气泡的箭头方向
	 * 
	 * @return 起点气泡偏移x、y，终点气泡偏移x、y
	 */
	private int[] arrangeRouteBubbles(GeoPoint start, GeoPoint end) {
		// Returns start x, start y, end x, end y offsets and shows one arrow per bubble. If the
		// vertical gap beats the horizontal one by more than 1 percent, arrows point sideways; if
		// the horizontal gap wins, arrows point up or down; otherwise each bubble is placed by the
		// quadrant of the map container it falls in. Start (100,50) and end (110,400) give dy/dx =
		// 35, start left of end, so offsets (80,0) and (-80,30). Callers in onNewIntent set zoom
		// and center before calling.
		int[] offsets = new int[4];
		Point point = projection.toPixels(start, null);
		Point point1 = projection.toPixels(end, null);
		int x1 = point.x;
		int y = point.y;
		int x2 = point1.x;
		int y1 = point1.y;
		int top = mapContainerLayout.getTop();
		int bottom = mapContainerLayout.getBottom();
		int centerX = (mapContainerLayout.getLeft() + mapContainerLayout.getRight()) / 2;
		int centerY = (top + bottom) / 2;
		// In float division a zero dx with a non-zero dy gives infinity, which takes the first
		// branch; equal points give NaN, which fails both ratio tests and falls to the quadrant
		// branch, as does an exact 1 to 1 ratio.
		float dx = Math.abs(x1 - x2);
		float dy = Math.abs(y - y1);
		if (dy / dx > 1.01F) {
			if (x1 < x2) {
				startArrowUp.setVisibility(View.INVISIBLE);
				startArrowBottom.setVisibility(View.INVISIBLE);
				startArrowLeft.setVisibility(View.VISIBLE);
				startArrowRight.setVisibility(View.INVISIBLE);
				offsets[0] = 80;
				offsets[1] = 0;
				endArrowUp.setVisibility(View.INVISIBLE);
				endArrowBottom.setVisibility(View.INVISIBLE);
				endArrowLeft.setVisibility(View.INVISIBLE);
				endArrowRight.setVisibility(View.VISIBLE);
				offsets[2] = -80;
				offsets[3] = 30;
			} else {
				startArrowUp.setVisibility(View.INVISIBLE);
				startArrowBottom.setVisibility(View.INVISIBLE);
				startArrowLeft.setVisibility(View.INVISIBLE);
				startArrowRight.setVisibility(View.VISIBLE);
				offsets[0] = -90;
				offsets[1] = 30;
				endArrowUp.setVisibility(View.INVISIBLE);
				endArrowBottom.setVisibility(View.INVISIBLE);
				endArrowLeft.setVisibility(View.VISIBLE);
				endArrowRight.setVisibility(View.INVISIBLE);
				offsets[2] = 80;
				offsets[3] = 20;
			}
		} else if (dx / dy > 1.01F) {
			if (y < y1) {
				startArrowUp.setVisibility(View.INVISIBLE);
				startArrowBottom.setVisibility(View.VISIBLE);
				startArrowLeft.setVisibility(View.INVISIBLE);
				startArrowRight.setVisibility(View.INVISIBLE);
				offsets[0] = -5;
				offsets[1] = -40;
				endArrowUp.setVisibility(View.VISIBLE);
				endArrowBottom.setVisibility(View.INVISIBLE);
				endArrowLeft.setVisibility(View.INVISIBLE);
				endArrowRight.setVisibility(View.INVISIBLE);
				offsets[2] = -5;
				offsets[3] = 90;
			} else {
				startArrowUp.setVisibility(View.VISIBLE);
				startArrowBottom.setVisibility(View.INVISIBLE);
				startArrowLeft.setVisibility(View.INVISIBLE);
				startArrowRight.setVisibility(View.INVISIBLE);
				offsets[0] = -5;
				offsets[1] = 90;
				endArrowUp.setVisibility(View.INVISIBLE);
				endArrowBottom.setVisibility(View.VISIBLE);
				endArrowLeft.setVisibility(View.INVISIBLE);
				endArrowRight.setVisibility(View.INVISIBLE);
				offsets[2] = -5;
				offsets[3] = -40;
			}
		} else {
			// Near-diagonal case: the start bubble is chosen from the start point's side of the
			// container center, then the end bubble from the end point's side.
			if (x1 < centerX) {
				if (y < centerY) {
					startArrowUp.setVisibility(View.INVISIBLE);
					startArrowBottom.setVisibility(View.INVISIBLE);
					startArrowLeft.setVisibility(View.VISIBLE);
					startArrowRight.setVisibility(View.INVISIBLE);
					offsets[0] = 80;
					offsets[1] = 0;
				} else {
					startArrowUp.setVisibility(View.INVISIBLE);
					startArrowBottom.setVisibility(View.INVISIBLE);
					startArrowLeft.setVisibility(View.VISIBLE);
					startArrowRight.setVisibility(View.INVISIBLE);
					offsets[0] = 80;
					offsets[1] = 0;
				}
			} else if (y < centerY) {
				startArrowUp.setVisibility(View.INVISIBLE);
				startArrowBottom.setVisibility(View.INVISIBLE);
				startArrowLeft.setVisibility(View.INVISIBLE);
				startArrowRight.setVisibility(View.VISIBLE);
				offsets[0] = -90;
				offsets[1] = 30;
			} else {
				startArrowUp.setVisibility(View.INVISIBLE);
				startArrowBottom.setVisibility(View.VISIBLE);
				startArrowLeft.setVisibility(View.INVISIBLE);
				startArrowRight.setVisibility(View.INVISIBLE);
				offsets[0] = 0;
				offsets[1] = -40;
			}
			if (x2 < centerX) {
				if (y1 < centerY) {
					endArrowUp.setVisibility(View.INVISIBLE);
					endArrowBottom.setVisibility(View.INVISIBLE);
					endArrowLeft.setVisibility(View.VISIBLE);
					endArrowRight.setVisibility(View.INVISIBLE);
					offsets[2] = 80;
					offsets[3] = 20;
				} else if (Math.abs(x2 - x1) < 320) {
					endArrowUp.setVisibility(View.INVISIBLE);
					endArrowBottom.setVisibility(View.VISIBLE);
					endArrowLeft.setVisibility(View.INVISIBLE);
					endArrowRight.setVisibility(View.INVISIBLE);
					offsets[2] = -5;
					offsets[3] = -40;
				} else {
					endArrowUp.setVisibility(View.INVISIBLE);
					endArrowBottom.setVisibility(View.VISIBLE);
					endArrowLeft.setVisibility(View.INVISIBLE);
					endArrowRight.setVisibility(View.INVISIBLE);
					offsets[2] = 100;
					offsets[3] = -30;
				}
			} else if (y1 < centerY) {
				endArrowUp.setVisibility(View.INVISIBLE);
				endArrowBottom.setVisibility(View.INVISIBLE);
				endArrowLeft.setVisibility(View.INVISIBLE);
				endArrowRight.setVisibility(View.VISIBLE);
				offsets[2] = -80;
				offsets[3] = 30;
			} else {
				endArrowUp.setVisibility(View.INVISIBLE);
				endArrowBottom.setVisibility(View.VISIBLE);
				endArrowLeft.setVisibility(View.INVISIBLE);
				endArrowRight.setVisibility(View.INVISIBLE);
				offsets[2] = 0;
				offsets[3] = -40;
			}
		}
		return offsets;
	}

	private int dip2px(float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 33 dp at
		// density 2.0 gives 66.5, cast to 66.
		float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private Bitmap decodeCachedThumbnail(Uri uri) throws IOException {
		// The stream is closed in finally even when decoding throws; an IOException from opening
		// or closing reaches the caller. BitmapFactory.decodeStream returns null for undecodable
		// data, and callers pass the result to views either way.
		InputStream in = thumbnailCache.open(uri);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	void showDirectionArrow(GeoPoint point) {
		// Anchors the arrow 53 pixels from the point and shows it; the rotated bitmap is set by
		// the callers before or after this.
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) directionArrow.getLayoutParams();
		layoutParams.y = 53;
		layoutParams.point = point;
		mapView.updateViewLayout(directionArrow, layoutParams);
		directionArrow.setVisibility(View.VISIBLE);
	}

	private void showEndBubble(GeoPoint point, int[] offsets) {
		// Uses the second pair of offsets from arrangeRouteBubbles, x at index 2 and y at index 3.
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) endBubble.getLayoutParams();
		layoutParams.point = point;
		layoutParams.y = offsets[3];
		layoutParams.x = offsets[2];
		endBubble.setVisibility(View.VISIBLE);
		mapView.updateViewLayout(endBubble, layoutParams);
	}

	final void showLongPressBubble(GeoPoint point) {
		// Moves poiBubble, 33 dp up and 3 dp right of the point, without changing its visibility;
		// callers show it.
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) poiBubble
				.getLayoutParams();
		layoutParams.point = point;
		layoutParams.y = -dip2px(33);
		layoutParams.x = dip2px(3);
		mapView.updateViewLayout(poiBubble, layoutParams);
	}

	final void showBubble1(GeoPoint mp) {
		// Moves poiBubble with a fixed 20-pixel upward shift and leaves visibility to the caller.
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) poiBubble
				.getLayoutParams();
		layoutParams.point = mp;
		layoutParams.y = -20;
		layoutParams.x = 0;
		mapView.updateViewLayout(poiBubble, layoutParams);
	}

	final void showBubble4(GeoPoint p) {
		// Moves pictureBubble with a fixed 20-pixel upward shift and leaves visibility to the
		// caller.
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) pictureBubble
				.getLayoutParams();
		layoutParams.point = p;
		layoutParams.y = -20;
		layoutParams.x = 0;
		mapView.updateViewLayout(pictureBubble, layoutParams);
	}

	final void showBubble3Left(GeoPoint point) {
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) longPressBubble1
				.getLayoutParams();
		layoutParams.point = point;
		layoutParams.y = 0;
		layoutParams.x = 0;
		mapView.updateViewLayout(longPressBubble1, layoutParams);
	}

	final void showBubble3Right(GeoPoint point) {
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) longPressBubble2
				.getLayoutParams();
		layoutParams.point = point;
		layoutParams.y = 0;
		layoutParams.x = 0;
		mapView.updateViewLayout(longPressBubble2, layoutParams);
	}

	final void showPictureBubble(GeoPoint point) {
		// Same density-scaled offsets as showLongPressBubble, applied to pictureBubble.
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) pictureBubble
				.getLayoutParams();
		layoutParams.point = point;
		layoutParams.y = -dip2px(33);
		layoutParams.x = dip2px(3);
		mapView.updateViewLayout(pictureBubble, layoutParams);
	}

	final void showCrossBubble(GeoPoint point) {
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) crossBubble
				.getLayoutParams();
		new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		// The bubble is anchored 5 pixels from the point and shown even before its thumbnail is
		// known; callers hide it again when no thumbnail URL exists.
		layoutParams.point = point;
		layoutParams.y = -5;
		mapView.updateViewLayout(crossBubble, layoutParams);
		crossBubble.setVisibility(View.VISIBLE);
	}

	private void showSwitchToStreetButton(GeoPoint topRight) {
		// The point is stored in the button's tag, where its click handler reads it to return to
		// street view there. The y offset lifts the button above the monkey: height 100 and
		// padding 30 give -100 + 60 = -40.
		lastPositionButton.setVisibility(View.VISIBLE);
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) lastPositionButton
				.getLayoutParams();
		layoutParams.point = topRight;
		lastPositionButton.setTag(topRight);
		layoutParams.y = -monkeyButton.getHeight() + monkeyPadding * 2;
		lastPositionButton.setText("刚才在这里");
		lastPositionButton.setTextSize(16);
		mapView.updateViewLayout(lastPositionButton, layoutParams);
	}

	final void showEnterStreetButton(GeoPoint topRight) {
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) enterStreetViewButton
				.getLayoutParams();
		layoutParams.point = topRight;
		layoutParams.x = -5;
		// Before the monkey has been laid out its height can be 0, so any height below 100 is
		// treated as 100: with padding 30 the offset is 60 - 100 = -40. The click handler reads
		// this button's tag, which is not set here.
		if (monkeyButton.getHeight() < 100) {
			layoutParams.y = monkeyPadding * 2 - 100;
		} else {
			layoutParams.y = -monkeyButton.getHeight() + monkeyPadding * 2;
		}
		enterStreetViewButton.setText("进入街景");
		enterStreetViewButton.setTextSize(16);
		mapView.updateViewLayout(enterStreetViewButton, layoutParams);
		enterStreetViewButton.setVisibility(View.VISIBLE);
	}

	private void showFavoriteBubble(GeoPoint point) {
		// Anchors the star to the point with the params it was created with and shows it.
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) favoriteStar
				.getLayoutParams();
		layoutParams.point = point;
		mapView.updateViewLayout(favoriteStar, layoutParams);
		favoriteStar.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定按钮、滑出菜单
	 */
	private void initViews() {
		// Needs inflater and bubbleInflater, which onCreate sets before calling. The main view is
		// inflated on its own and given to the menu scroll view beside a transparent placeholder,
		// so mapView and every other main-screen control are looked up inside mainView.
		menuScrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
		// 3个标签
		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		searchButton = (Button) menuLayout.findViewById(R.id.bn_search);
		locationButton = (Button) menuLayout.findViewById(R.id.bn_location);
		routeButton = (Button) menuLayout.findViewById(R.id.bn_route);
		favoriteButton = (Button) menuLayout.findViewById(R.id.bn_favorite);
		trueVisionCityButton = (Button) menuLayout.findViewById(R.id.bn_truevision_city);
		mainView = (ViewGroup) inflater.inflate(R.layout.activity_main, null);
		mainMenuButton = (Button) mainView.findViewById(R.id.bn_main_menu);
		moreButton = (Button) menuLayout.findViewById(R.id.bn_more);
		menuLayout.setVisibility(View.INVISIBLE);
		View blankView = new View(this);
		blankView.setBackgroundColor(Color.TRANSPARENT);
		// The scroll view gets two children, the transparent blank and the main view;
		// ButtonLayoutHelper receives the menu button.
		menuChildren = new View[2];
		menuChildren[0] = blankView;
		menuChildren[1] = mainView;
		ButtonLayoutHelper listener = new ButtonLayoutHelper(
				this.mainMenuButton);
		menuScrollView.setup(menuChildren, listener, menuLayout);
		menuScrollView.setToggleButton(mainMenuButton);
		container = (ContainerRelativeLayout) this.mainView
				.findViewById(R.id.rl_container);
		// 默认进入触屏城市。
		currentView = (ViewBase) this.mainView.findViewById(R.id.truevison_city);
		trueVisionCityView = ((TrueVisionCityView) currentView);
		mapView = (MapView) this.mainView.findViewById(R.id.mapview);
		mapContainerLayout = (RelativeLayout) this.mainView
				.findViewById(R.id.rl_mapview);
		streetView = (StreetView) this.mainView.findViewById(R.id.truevision);
		listButton = (Button) this.mainView.findViewById(R.id.bn_list);
		followToggle = (ToggleButton) this.mainView.findViewById(R.id.tg_follow);
		followToggle2 = (ToggleButton) this.mainView.findViewById(R.id.tg_follow2);
		slidingDrawer = (MySlidingDrawer) this.mainView
				.findViewById(R.id.myslidingDrawer);
		locationText = (TextView) this.mainView.findViewById(R.id.tv_map_location);
		delStreetViewButton = (Button) this.mainView.findViewById(R.id.bn_del_streetview);
		shareButton = (Button) this.mainView.findViewById(R.id.bn_share);
		zoomInButton = (Button) this.mainView.findViewById(R.id.bn_zoom_in);
		zoomOutButton = (Button) this.mainView.findViewById(R.id.bn_zoom_out);
		monkeyResetToggle = (ToggleButton) this.mainView.findViewById(R.id.monkey_reset);
		monkeyLogoButton = (ManLogoImageButton) this.mainView
				.findViewById(R.id.monkey_logo);
		routeIndicateLayout = (RelativeLayout) this.mainView.findViewById(R.id.rl_route_indicate);
		prevButton = (ImageButton) this.mainView.findViewById(R.id.ib_pre);
		nextButton = (ImageButton) this.mainView.findViewById(R.id.ib_next);
		rightLine = (ImageView) this.mainView.findViewById(R.id.iv_right_line);
		leftLine = (ImageView) this.mainView.findViewById(R.id.iv_left_line);
		mainView.findViewById(R.id.iv_left_line);
		guideText = (TextView) this.mainView.findViewById(R.id.tv_content);
		recommendButton = (Button) this.mainView.findViewById(R.id.bn_recommend);
		switchToEagleButton = (Button) this.mainView.findViewById(R.id.bn_switch_to_eagle);
		switchToEagleButton1 = (Button) this.mainView.findViewById(R.id.bn_switch_to_eagle1);
		selfDrivingButton = (Button) this.mainView.findViewById(R.id.bn_self_driving);
		busButton = (Button) this.mainView.findViewById(R.id.bn_bus);
		drawerContextText = (TextView) this.mainView.findViewById(R.id.tv_sliding_drawer_context);
		detailProgress = (ProgressBar) this.mainView.findViewById(R.id.pb_check_detail);
		trashButton = (Button) this.mainView.findViewById(R.id.bn_trash_can);
		backButton = (Button) this.mainView.findViewById(R.id.bn_back);
		this.monkeyButton = new ImageButton(this);
		monkeyButton.setVisibility(View.GONE);
		// 20 dp in pixels with rounding: at density 1.5 that is 30.5, cast to 30. It is the
		// monkey's padding and also the vertical shift used when anchoring it.
		monkeyPadding = (int) (20 * this.getResources().getDisplayMetrics().density + 0.5f);
		monkeyButton.setPadding(monkeyPadding, monkeyPadding, monkeyPadding, monkeyPadding);
		monkeyButton.setImageResource(R.drawable.monkey_small);
		// Both bitmaps are decoded only to read their sizes for icon placement and the bubble
		// offsets.
		Bitmap smallIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.monkey_small);
		smallIconWidth = smallIcon.getWidth();
		smallIconHeight = smallIcon.getHeight();
		Bitmap bigIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.monkey_big);
		bigIconWidth = bigIcon.getWidth();
		bigIconHeight = bigIcon.getHeight();
		bubbleOffset = bigIconHeight + 50;
		bubbleStep = bigIconHeight / 5;
		monkeyButton.setBackgroundColor(Color.TRANSPARENT);
		directionArrow = new ImageView(this);
		// Each map child is added with a null geo anchor and bottom-centered gravity; a show
		// method must set the point before the view is placed on the map.
		MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(directionArrow, params);
		directionArrow.setImageResource(R.drawable.angle);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(monkeyButton, params);
		this.crossBubble = (RelativeLayout) bubbleInflater.inflate(R.layout.cross_overitem_bubble3, null);
		crossThumbnail = (ImageButton) this.crossBubble.findViewById(R.id.ib_thumbnail);
		crossBubble.setVisibility(View.GONE);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(crossBubble, params);
		routeIndicateLayout.setVisibility(View.GONE);
		favoriteStar = new Button(this);
		favoriteStar.setBackgroundResource(R.drawable.star_icon);
		// The star uses a fixed 31 by 33 pixel size rather than wrap content.
		params = new MapView.LayoutParams(31,
				33, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(favoriteStar, params);
		favoriteStar.setVisibility(View.GONE);
		monkeyLogoButton.setVisibility(View.GONE);
		monkeyLogoButton.setListener(new MapGestureListener(this));
		slidingDrawer
				.setOnDrawerOpenListener(new DrawerOpenListener(
						this));
		slidingDrawer
				.setOnDrawerCloseListener(new DrawerCloseListener(
						this));
		slidingDrawer
				.setOnDrawerScrollListener(new DrawerScrollListener(
						this));
		// 事件监听器
		searchButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		routeButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		mainMenuButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		delStreetViewButton.setOnClickListener(this);
		trueVisionCityButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		switchToEagleButton.setOnClickListener(this);
		switchToEagleButton1.setOnClickListener(this);
		selfDrivingButton.setOnClickListener(this);
		busButton.setOnClickListener(this);
		trashButton.setOnClickListener(this);
		crossThumbnail.setOnClickListener(this);
		backButton.setOnClickListener(this);
		drawerContextText.setOnClickListener(this);
		// poiBubble is only inflated and added when absent, so its child fields are bound only
		// once.
		if (this.poiBubble == null) {
			this.poiBubble = (RelativeLayout) bubbleInflater.inflate(R.layout.overitem_bubble1, null);
			bubbleThumbnail = (ImageButton) this.poiBubble.findViewById(R.id.ib_thumbnail);
			bubbleName = (TextView) this.poiBubble.findViewById(R.id.tv_name);
			bubbleAddress = (TextView) this.poiBubble.findViewById(R.id.tv_address);
			bubbleDetail = (RelativeLayout) this.poiBubble.findViewById(R.id.rl_detail);
			bubbleThumbnail.setOnClickListener(this);
			params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, null,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			mapView.addView(this.poiBubble, params);
			poiBubble.setVisibility(View.GONE);
		}
		this.longPressBubble1 = (RelativeLayout) bubbleInflater.inflate(
				R.layout.overitem_longpress1, null);
		longPress1Name = (TextView) this.longPressBubble1.findViewById(R.id.tv_name);
		longPress1Name.setOnClickListener(this);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(this.longPressBubble1, params);
		longPressBubble1.setVisibility(View.GONE);
		//
		this.longPressBubble2 = (RelativeLayout) bubbleInflater.inflate(
				R.layout.overitem_longpress2, null);
		longPress2Thumbnail = (ImageButton) this.longPressBubble2.findViewById(R.id.ib_thumbnail);
		longPress2Name = (Button) this.longPressBubble2.findViewById(R.id.bn_name);
		longPress2Name.setOnClickListener(this);
		longPress2Thumbnail.setOnClickListener(this);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(this.longPressBubble2, params);
		longPressBubble2.setVisibility(View.GONE);
		//
		this.startBubble = (RelativeLayout) bubbleInflater.inflate(R.layout.overitem_bubble3, null);
		startThumbnail = (ImageButton) this.startBubble.findViewById(R.id.ib_thumbnail);
		startArrowUp = (ImageView) this.startBubble.findViewById(R.id.iv_up1);
		startArrowBottom = (ImageView) this.startBubble.findViewById(R.id.iv_bottom1);
		startArrowLeft = (ImageView) this.startBubble.findViewById(R.id.iv_left1);
		startArrowRight = (ImageView) this.startBubble.findViewById(R.id.iv_right1);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(this.startBubble, params);
		startBubble.setVisibility(View.GONE);
		//
		this.endBubble = (RelativeLayout) bubbleInflater.inflate(R.layout.overitem_bubble3, null);
		endThumbnail = (ImageButton) this.endBubble.findViewById(R.id.ib_thumbnail);
		endArrowUp = (ImageView) this.endBubble.findViewById(R.id.iv_up1);
		endArrowBottom = (ImageView) this.endBubble.findViewById(R.id.iv_bottom1);
		endArrowLeft = (ImageView) this.endBubble.findViewById(R.id.iv_left1);
		endArrowRight = (ImageView) this.endBubble.findViewById(R.id.iv_right1);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(this.endBubble, params);
		endBubble.setVisibility(View.GONE);
		//
		this.bubble2Layout = (RelativeLayout) bubbleInflater.inflate(R.layout.overitem_bubble2, null);
		bubble2Thumbnail = (ImageButton) this.bubble2Layout.findViewById(R.id.ib_thumbnail);
		bubble2Name = (TextView) this.bubble2Layout.findViewById(R.id.tv_name);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(this.bubble2Layout, params);
		bubble2Layout.setVisibility(View.GONE);

		this.pictureBubble = (RelativeLayout) bubbleInflater.inflate(R.layout.overitem_bubble4, null);
		pictureThumbnail = (ImageButton) this.pictureBubble.findViewById(R.id.ib_thumbnail);
		pictureName = (Button) this.pictureBubble.findViewById(R.id.bn_name);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(this.pictureBubble, params);
		pictureBubble.setVisibility(View.GONE);
		//
		this.longPressBubble = (RelativeLayout) bubbleInflater.inflate(R.layout.overitem_longpress,
				null);
		longPressNameButton = (Button) longPressBubble.findViewById(R.id.btn_name);
		longPressNameButton.setOnClickListener(this);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(longPressBubble, params);
		longPressBubble.setVisibility(View.GONE);
		//
		this.drivingMarker = new Button(this);
		drivingMarker.setBackgroundResource(R.drawable.self_driving_focus);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(drivingMarker, params);
		drivingMarker.setVisibility(View.GONE);
		//
		lastPositionButton = new Button(this);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(lastPositionButton, params);
		lastPositionButton.setVisibility(View.GONE);
		lastPositionButton.setBackgroundResource(R.drawable.poi_detail);
		drivingMarker.setVisibility(View.GONE);
		//
		enterStreetViewButton = new Button(this);
		params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.addView(enterStreetViewButton, params);
		enterStreetViewButton.setBackgroundResource(R.drawable.poi_detail);
		enterStreetViewButton.setVisibility(View.GONE);
		drivingMarker.setVisibility(View.GONE);

		// Bubble parts are given listeners after every bubble has been inflated above, since
		// bubbleDetail and the thumbnails only exist from that point.
		bubbleDetail.setOnClickListener(this);
		lastPositionButton.setOnClickListener(this);
		enterStreetViewButton.setOnClickListener(this);
		startThumbnail.setOnClickListener(this);
		endThumbnail.setOnClickListener(this);
		pictureName.setOnClickListener(this);
		pictureThumbnail.setOnClickListener(this);

		// The follow toggle has its own listeners instead of this activity's onClick, so clicks on
		// it never reach the dispatcher.
		followToggle.setOnClickListener(new NoOpClickListener(this));

		followToggle.setOnCheckedChangeListener(new UncheckOnHideListener(this));
		followToggle2.setOnCheckedChangeListener(new NoOpCheckedListener(this));

		// The monkey, street view and container report touches, position and compass through
		// dedicated listener objects holding this activity.
		monkeyButton.setOnTouchListener(new MapViewTouchListener(this));
		streetView.setPositionListener(new MapLocationListener(this));
		container.setOnTouchListener(new TouchActionListener(this));
		streetView.setCompassListener(new CompassRotationListener(this));
	}

	private void showExitDialog() {
		// The dialog is shown first and its window content replaced afterwards; the buttons are
		// then looked up in that new content.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.exit_dialog);
		Button exitOkButton = (Button) window.findViewById(R.id.btn_ok);
		exitOkButton.setOnClickListener(new ExitClickListener(this));
		Button exitCancelButton = (Button) window.findViewById(R.id.btn_cancel);
		exitCancelButton.setOnClickListener(new DismissClickListener(this, alertDialog));
	}

	/**
	 * 实景与地图上下分屏的布局
	 */
	final void showNormalMapLayout() {
		// Builds the split layout: street view below the menu button at streetViewHeight, and the
		// map container replaced by fresh params below the street view with mapHeight and full
		// width. The initial 150 by 150 size is overwritten before use.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mapContainerLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) streetView
				.getLayoutParams();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				150, 150);
		params2.addRule(RelativeLayout.BELOW, R.id.bn_main_menu);
		params2.height = streetViewHeight;
		params.addRule(RelativeLayout.BELOW, R.id.truevision);
		params.height = mapHeight;
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		mapContainerLayout.setLayoutParams(params);
		mapContainerLayout.setVisibility(View.VISIBLE);
		mapView.setVisibility(View.VISIBLE);
		mapContainerLayout.setBackgroundDrawable(null);
		mapContainerLayout.setPadding(0, 0, 0, 0);
		streetView.setVisibility(View.VISIBLE);
		streetView.setLayoutParams(params2);
		mapMode = 103;
	}

	final void showRouteLayout() {
		// Starts from the split layout, then hides the menu button and bubbles and shows zoom and
		// route controls.
		showNormalMapLayout();
		mainMenuButton.setVisibility(View.GONE);// menu
		zoomInButton.setVisibility(View.VISIBLE);
		zoomOutButton.setVisibility(View.VISIBLE);
		monkeyLogoButton.setVisibility(View.GONE);
		monkeyResetToggle.setVisibility(View.GONE);
		locationOverlay.setPointerMode(true);
		slidingDrawer.setVisibility(View.VISIBLE);
		// Which eagle button appears follows the drawer's open state; route overlays close and
		// hide the drawer below and keep only the plain eagle button.
		if (slidingDrawer.isOpened()) {
			switchToEagleButton1.setVisibility(View.VISIBLE);
		} else {
			switchToEagleButton.setVisibility(View.VISIBLE);
		}
		delStreetViewButton.setVisibility(View.VISIBLE);
		trashButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.VISIBLE);
		enterStreetViewButton.setVisibility(View.GONE);
		startBubble.setVisibility(View.GONE);
		endBubble.setVisibility(View.GONE);
		pictureBubble.setVisibility(View.GONE);
		longPressBubble2.setVisibility(View.GONE);
		longPressBubble1.setVisibility(View.GONE);

		// Puts back an overlay that clearOverlays removed while keeping the reference, so a POI or
		// route result reappears when returning from street view.
		if (activeOverlay != null && !mapView.getOverlays().contains(activeOverlay)) {
			if (activeOverlay instanceof PoiOverlay) {
			} else if (activeOverlay instanceof RouteOverlay) {
			}
			mapView.getOverlays().add(activeOverlay);
		}
		if (activeOverlay != null) {
			if (activeOverlay instanceof RouteOverlay) {
				slidingDrawer.close();
				slidingDrawer.setVisibility(View.GONE);
				switchToEagleButton1.setVisibility(View.GONE);
				switchToEagleButton.setVisibility(View.VISIBLE);
			}
		}

		followToggle.setVisibility(View.GONE);
		poiBubble.setVisibility(View.GONE);
		lastPositionButton.setVisibility(View.GONE);

		startBubble.setVisibility(View.GONE);
		endBubble.setVisibility(View.GONE);
		bubbleThumbnail.setVisibility(View.GONE);
		pictureBubble.setVisibility(View.GONE);
		crossBubble.setVisibility(View.GONE);

		longPressBubble1.setVisibility(View.GONE);
		longPressBubble2.setVisibility(View.GONE);
		enterStreetViewButton.setVisibility(View.GONE);

	}

	private void showStreetViewLayout() {
		// The map becomes a square of a 3.4th of the screen width in the bottom-right corner: a
		// 720-pixel width gives 211 pixels. AppState.screenWidth is set in onCreate, so this must
		// run after it.
		int height = (int) (AppState.screenWidth / 3.4f);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) streetView
				.getLayoutParams();
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				height, height);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		streetView.setLayoutParams(params1);
		streetView.setVisibility(View.VISIBLE);
		mapContainerLayout.setLayoutParams(params2);
		mapContainerLayout.setVisibility(View.VISIBLE);
		mapContainerLayout.setBackgroundResource(R.drawable.bg_street_view_city);
		mapContainerLayout.setPadding(5, 5, 5, 5);
		mapView.setVisibility(View.VISIBLE);
		locationOverlay.setPointerMode(true);
		poiBubble.setVisibility(View.GONE);
		mapMode = 102;
	}

	private void showStreetViewMode() {
		// Unlike the split layout, this empties the map of overlays through clearOverlays, which
		// keeps activeOverlay so a later layout can restore it.
		showStreetViewLayout();
		mainMenuButton.setVisibility(View.GONE);// menu
		zoomInButton.setVisibility(View.GONE);
		zoomOutButton.setVisibility(View.GONE);
		monkeyLogoButton.setVisibility(View.GONE);
		monkeyResetToggle.setVisibility(View.GONE);
		locationOverlay.setPointerMode(true);
		slidingDrawer.close();
		slidingDrawer.setVisibility(View.GONE);
		switchToEagleButton.setVisibility(View.GONE);
		switchToEagleButton1.setVisibility(View.GONE);
		delStreetViewButton.setVisibility(View.VISIBLE);
		trashButton.setVisibility(View.GONE);
		directionArrow.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		clearOverlays();
		enterStreetViewButton.setVisibility(View.GONE);
		startBubble.setVisibility(View.GONE);
		endBubble.setVisibility(View.GONE);
		followToggle.setVisibility(View.GONE);
	}

	final void showMapViewLayout() {
		// Reuses the map container's existing params, adds the rule below the menu button and
		// fills the parent; the street view becomes invisible but keeps its space. The overlay is
		// re-added the same way as in showRouteLayout.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mapContainerLayout
				.getLayoutParams();
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) streetView
				.getLayoutParams();
		params1.addRule(RelativeLayout.BELOW, R.id.bn_main_menu);
		params1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		mapContainerLayout.setLayoutParams(params1);
		mapContainerLayout.setVisibility(View.VISIBLE);
		mapView.setVisibility(View.VISIBLE);
		mapContainerLayout.setBackgroundDrawable(null);
		mapContainerLayout.setPadding(0, 0, 0, 0);
		streetView.setVisibility(View.INVISIBLE);
		locationOverlay.setPointerMode(false);
		mapMode = 101;
		if (activeOverlay != null && !mapView.getOverlays().contains(activeOverlay)) {
			if (activeOverlay instanceof PoiOverlay) {
			} else if (activeOverlay instanceof RouteOverlay) {
			}
			mapView.getOverlays().add(activeOverlay);
		}
	}

	private void showPoiLayout() {
		// listTargetClass decides whether the list and back buttons or the menu and recommend
		// buttons appear.
		showMapViewLayout();
		mainMenuButton.setVisibility(View.INVISIBLE);// menu
		if (listTargetClass != null) {
			listButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
		} else {
			mainMenuButton.setVisibility(View.VISIBLE);
			recommendButton.setVisibility(View.VISIBLE);
		}
		zoomInButton.setVisibility(View.VISIBLE);
		zoomOutButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.GONE);
		directionArrow.setVisibility(View.GONE);
		monkeyLogoButton.setVisibility(View.GONE);
		monkeyResetToggle.setVisibility(View.VISIBLE);
		locationOverlay.setPointerMode(false);
		slidingDrawer.close();
		slidingDrawer.setVisibility(View.GONE);
		switchToEagleButton.setVisibility(View.GONE);
		switchToEagleButton1.setVisibility(View.GONE);
		followToggle.setVisibility(View.VISIBLE);
		// The trash button only appears when there is an overlay to clear.
		if (activeOverlay != null) {
			trashButton.setVisibility(View.VISIBLE);
		} else {
			trashButton.setVisibility(View.GONE);
		}
		delStreetViewButton.setVisibility(View.GONE);
		// 线路
		if (activeOverlay != null && activeOverlay instanceof RouteOverlay) {
			monkeyResetToggle.setVisibility(View.GONE);
			monkeyButton.setVisibility(View.GONE);
			lastPositionButton.setVisibility(View.GONE);
			enterStreetViewButton.setVisibility(View.GONE);
		}
	}

	private void clearOverlays() {
		// Removes every overlay but the location overlay and hides poiBubble, without touching
		// activeOverlay; clearOverlay also forgets the active overlay and redraws.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(locationOverlay);
		poiBubble.setVisibility(View.GONE);
	}

	/**
	 * Requires a route with at least one point. The marker's tag starts at 0 for the timer
	 * task.
	 */
	private void startRouteAnimation(RouteEntity route) {
		// java.util.Timer runs its tasks on its own background thread, not the UI thread.
		// showRouteLayout runs last, after the marker is placed.
		RoutePoint point = route.getRoutePointList().get(0);
		GeoPoint start = new GeoPoint((int) (point.getLatitude() * 1E6),
				(int) (point.getLongitude() * 1E6));
		MapView.LayoutParams layoutParams = (MapView.LayoutParams) drivingMarker.getLayoutParams();
		layoutParams.point = start;
		layoutParams.y = 0;
		mapView.updateViewLayout(drivingMarker, layoutParams);
		drivingMarker.setVisibility(View.VISIBLE);
		longPressBubble.setVisibility(View.INVISIBLE);
		drivingMarker.setTag(Integer.valueOf(0));
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		refreshTimer.schedule(new MapTimerTask(this), 1000L, 5000L);
		showRouteLayout();
	}

	final void hideBubble() {
		// The driving marker is only hidden once the location overlay has a position.
		if (locationOverlay.getMyLocation() != null) {
			locationOverlay.getMyLocation().getExtras().getString("address");
			drivingMarker.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs searchManager already set; the version result arrives through VersionCheckHandler.
	 */
	private void initRouteService() {
		appUpdater = AppUpdater.getInstance(this);
		searchManager.checkVersion();
		searchManager.setVersionCheckListener(new VersionCheckHandler(this));
	}

	final void confirmUpgrade() {
		// Needs versionEntity to be set by the version check before it is called; without a
		// mounted SD card only a toast is shown.
		if (AppUpdater.isSdCardMounted()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("升级提示: "
					+ versionEntity.version);
			builder.setMessage(versionEntity.content);
			builder.setPositiveButton("确定", new UpdateConfirmClickListener(this));
			builder.setNegativeButton("取消", new ExitClickListener2(this));
			builder.setCancelable(false);
			builder.create().show();
		} else {
			Toast.makeText(this, "无法识别SD卡，请插入后重试!", Toast.LENGTH_LONG)
					.show();
		}
	}

	public PowerManager.WakeLock getWakeLock() {
		return screenWakeLock;
	}

	public void showSearchView(Bundle bundle) {
		// Every panel switch follows one order: detach the cache observer, remove the old panel,
		// add the new one full size, show the menu list and hide the route strip.
		thumbnailCache.deleteObserver(cacheObserver);
		container.removeView(currentView);
		currentView = new SearchPanelView(this, bundle);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(currentView, layoutParams);
		menuLayout.setVisibility(View.VISIBLE);
		routeIndicateLayout.setVisibility(View.GONE);
	}

	public void removeCurrentView() {
		// After this currentView is null, so onResume, onPause and onKeyDown take their map
		// branches; the cache observer is attached again.
		container.removeView(currentView);
		currentView = null;
		thumbnailCache.addObserver(cacheObserver);
	}

	public void showRouteView(Bundle bundle) {
		thumbnailCache.deleteObserver(cacheObserver);
		container.removeView(currentView);
		currentView = new RouteView(this, bundle);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(currentView, layoutParams);
		menuLayout.setVisibility(View.VISIBLE);
		routeIndicateLayout.setVisibility(View.GONE);
	}

	public void showTrueVisionCity() {
		// Reuses the city panel from the layout when held, resets the street view and toggles the
		// side menu.
		thumbnailCache.deleteObserver(cacheObserver);
		container.removeView(currentView);
		if (trueVisionCityView != null) {
			currentView = trueVisionCityView;
		} else {
			currentView = new TrueVisionCityView(this);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(currentView, layoutParams);
		menuLayout.setVisibility(View.VISIBLE);
		routeIndicateLayout.setVisibility(View.GONE);
		streetView.reset();
		menuScrollView.toggleMenu();
	}

	public void backToTrueVisionCity() {
		// Same as showTrueVisionCity but without toggling the menu; the container is asked to lay
		// out again instead.
		thumbnailCache.deleteObserver(cacheObserver);
		container.removeView(currentView);
		if (trueVisionCityView != null) {
			currentView = trueVisionCityView;
		} else {
			currentView = new TrueVisionCityView(this);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(currentView, layoutParams);
		menuLayout.setVisibility(View.VISIBLE);
		routeIndicateLayout.setVisibility(View.GONE);
		streetView.reset();
		container.requestLayout();
	}

	public void showFavoriteView() {
		// Leaves the route strip's visibility as it was.
		thumbnailCache.deleteObserver(cacheObserver);
		container.removeView(currentView);
		currentView = new FavoriteView(this, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(currentView, layoutParams);
		menuLayout.setVisibility(View.VISIBLE);
	}

	public void showMoreView() {
		thumbnailCache.deleteObserver(cacheObserver);
		container.removeView(currentView);
		currentView = new MoreView(this, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		container.addView(currentView, layoutParams);
		menuLayout.setVisibility(View.VISIBLE);
		routeIndicateLayout.setVisibility(View.GONE);
	}

	public void toggleMenu() {
		menuScrollView.toggleMenu();
	}

	/** 清除覆盖物 */
	public void clearOverlay() {
		// clearOverlays does the same without resetting activeOverlay or redrawing.
		this.activeOverlay = null;
		mapView.getOverlays().clear();// 移除所有覆盖物
		mapView.getOverlays().add(locationOverlay);
		poiBubble.setVisibility(View.GONE);
		mapView.invalidate();// 屏幕刷新
	}

	public float getMapTop() {
		// These four return the map container's pixel edges within its parent as floats.
		return mapContainerLayout.getTop();
	}

	public float getMapBottom() {
		return mapContainerLayout.getBottom();
	}

	public float getMapLeft() {
		return mapContainerLayout.getLeft();
	}

	public float getMapRight() {
		return mapContainerLayout.getRight();
	}

	/** 地图中心点：[经度, 纬度] */
	public double[] getMapCenter() {
		// Returns degrees, longitude first: a center of 116391270 microdegrees longitude gives
		// 116.39127.
		double[] lonLat = new double[2];
		GeoPoint center = mapView.getMapCenter();
		lonLat[0] = center.getLongitudeE6() / 1E6;
		lonLat[1] = center.getLatitudeE6() / 1E6;
		return lonLat;
	}

	/**
	 * Result codes 102, 103 and 101 switch to street view, split layout and full map, centered on
	 * the "poiPoint" extra, which these codes require; a station id moves the street view to that
	 * panorama, otherwise to the coordinates. Any other result is handed to the current panel when
	 * both it and the intent exist.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 102) {
			removeCurrentView();
			showStreetViewMode();
			PoiPoint poi = (PoiPoint) intent.getSerializableExtra("poiPoint");
			GeoPoint point = new GeoPoint((int) (poi.getLatitude() * 1E6),
					(int) (poi.getLongitude() * 1E6));
			if (poi.getStationId() != null) {
				streetView.moveToPano(poi.getStationId());
			} else {
				streetView.moveTo(poi.getLatitude(), poi.getLongitude());
			}
			mapController.setCenter(point);
		} else if (resultCode == 103) {
			removeCurrentView();
			showRouteLayout();
			PoiPoint poi = (PoiPoint) intent.getSerializableExtra("poiPoint");
			GeoPoint point = new GeoPoint((int) (poi.getLatitude() * 1E6),
					(int) (poi.getLongitude() * 1E6));
			if (poi.getStationId() != null) {
				streetView.moveToPano(poi.getStationId());
			} else {
				streetView.moveTo(poi.getLatitude(), poi.getLongitude());
			}
			mapController.setCenter(point);
		} else if (resultCode == 101) {
			removeCurrentView();
			showPoiLayout();
			PoiPoint poi = (PoiPoint) intent.getSerializableExtra("poiPoint");
			GeoPoint point = new GeoPoint((int) (poi.getLatitude() * 1E6),
					(int) (poi.getLongitude() * 1E6));
			mapController.setCenter(point);
		} else if (currentView != null && intent != null) {
			currentView.restoreState(intent.getExtras());
		}
	}

	/**
	 * Dispatches every registered button by identity. Bubble buttons read their data from the
	 * owning bubble's tag and skip their work when it is null, and most street-view entries rotate
	 * the arrow bitmap by the street view's heading.
	 */
	@Override
	public void onClick(View view) {
		// Shared by the thumbnail branches; it stays null when decoding fails and is still passed
		// to the views.
		Bitmap bitmap = null;
		if (view == mainMenuButton) {
			menuLayout.setVisibility(View.VISIBLE);
			menuScrollView.toggleMenu();
			streetView.requestLayout();
		} else if (view == mapView) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mapContainerLayout
					.getLayoutParams();
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) streetView
					.getLayoutParams();
			layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			mapContainerLayout.setLayoutParams(layoutParams);
			streetView.setVisibility(View.INVISIBLE);
		} else if (view == searchButton) {
			showSearchView((Bundle) null);
			menuScrollView.toggleMenu();
		} else if (view == locationButton) {
			if (AppState.currentLocation == null) {
				Toast.makeText(this, "您还没定位，请稍后再试", Toast.LENGTH_SHORT).show();
			} else {
				menuScrollView.toggleMenu();
				trashButton.performClick();
				if (AppState.currentLocation != null) {
					mapController.setZoom(12);
				}
				double latitude = AppState.currentLocation.getLatitude() * 1E6;
				double longitude = AppState.currentLocation.getLongitude() * 1E6;
				GeoPoint p = new GeoPoint((int) latitude, (int) longitude);
				mapController.setCenter(p);
				hideBubble();
				removeCurrentView();
				// A positive tvFlag with Wi-Fi opens the split street view at the fix; otherwise
				// the fix is shown as "我的位置" in poiBubble with a cached thumbnail or a prefetch.
				if (AppState.currentLocation.getTvFlag() > 0) {
					if (MapUtils.isWifiConnected(this)) {
						showRouteLayout();
						showMonkeyAt(p);
						showDirectionArrow(p);
						monkeyButton.setVisibility(View.VISIBLE);
						monkeyButton.setTag(p);
						poiBubble.setVisibility(View.GONE);
						streetView.moveTo(AppState.currentLocation.getLatitude(),
								AppState.currentLocation.getLongitude());
					} else {
						showPoiLayout();
						followToggle.setChecked(true);
						poiBubble.setTag(AppState.currentLocation);
						bubbleName.setText("我的位置");
						bubbleAddress.setText(AppState.currentLocation.getAddress());
						if (AppState.currentLocation.getThumbnailUrl() != null) {
							Uri uri = Uri.parse(AppState.currentLocation.getThumbnailUrl());
							if (thumbnailCache.contains(uri)) {
								Bitmap smallPic;
								try {
									smallPic = decodeCachedThumbnail(uri);
								} catch (IOException e) {
									e.printStackTrace();
									smallPic = null;
								}
								bubbleThumbnail.setBackgroundDrawable(new BitmapDrawable(
										smallPic));
								bubbleThumbnail.setVisibility(View.VISIBLE);
							} else {
								thumbnailCache.prefetchThumbnail(uri, AppState.currentLocation
										.getTvFlag());
							}
						} else {
							bubbleThumbnail.setVisibility(View.INVISIBLE);
						}
					}
					lastPositionButton.setVisibility(View.GONE);
					recommendButton.setVisibility(View.VISIBLE);
				} else {
					showPoiLayout();
					followToggle.setChecked(true);
					poiBubble.setTag(AppState.currentLocation);
					bubbleName.setText("我的位置");
					bubbleAddress.setText(AppState.currentLocation.getAddress());
					if (AppState.currentLocation.getThumbnailUrl() != null) {
						Uri uri = Uri.parse(AppState.currentLocation.getThumbnailUrl());
						if (thumbnailCache.contains(uri)) {
							try {
								bitmap = decodeCachedThumbnail(uri);
							} catch (IOException e) {
								e.printStackTrace();
							}
							bubbleThumbnail.setBackgroundDrawable(new BitmapDrawable(
									bitmap));
							bubbleThumbnail.setVisibility(View.VISIBLE);
						} else {
							thumbnailCache.prefetchThumbnail(uri, AppState.currentLocation.getTvFlag());
						}
					} else {
						bubbleThumbnail.setVisibility(View.INVISIBLE);
					}
					showBubble1(p);
					poiBubble.setVisibility(View.VISIBLE);
					lastPositionButton.setVisibility(View.GONE);
					recommendButton.setVisibility(View.VISIBLE);
				}
				// Called directly after removeCurrentView so the map-only listeners in onResume
				// are installed now that currentView is null; it also reacquires the wake lock
				// when the preference allows.
				onResume();
				AppState.currentCity = AppState.currentLocation.getCity();
				locationText.setText(AppState.currentLocation.getCity());
				locationText.setVisibility(View.VISIBLE);
				routeIndicateLayout.setVisibility(View.GONE);
			}
		} else if (view == routeButton) {
			RouteView.doNothing();
			showRouteView((Bundle) null);
			menuScrollView.toggleMenu();
		} else if (view == longPressNameButton) {
			if (pendingAction == 103 || pendingAction == 104) {
				Intent intent = new Intent();
				PoiPoint tag = (PoiPoint) longPressBubble.getTag();
				Bundle bundle = new Bundle();
				if (tag != null) {
					if (pendingAction == 103) {
						intent.putExtra("startPoiPoint", tag);
						bundle.putSerializable("startPoiPoint", tag);
					} else if (pendingAction == 104) {
						intent.putExtra("destPoiPoint", tag);
						bundle.putSerializable("destPoiPoint", tag);
					}
				}
				showRouteView(bundle);
				longPressBubble.setVisibility(View.GONE);
			}
		} else if (view == trueVisionCityButton) {
			showTrueVisionCity();
		} else if (view == favoriteButton) {
			showFavoriteView();
			menuScrollView.toggleMenu();
		} else if (view == moreButton) {
			showMoreView();
			menuScrollView.toggleMenu();
		} else if (view == listButton) {
			if (listTargetClass != null) {
				Intent intent = new Intent();
				intent.setClass(this, listTargetClass);
				if (startLonLat != null) {
					intent.putExtra("startLonLat", startLonLat);
				}
				if (endLonLat != null) {
					intent.putExtra("endLonLat", endLonLat);
				}
				if (startPoi != null) {
					intent.putExtra("startPoiPoint", startPoi);
				}
				if (destPoi != null) {
					intent.putExtra("destPoiPoint", destPoi);
				}
				if (recommendHotCity != null) {
					intent.putExtra("recommendHotCity", recommendHotCity);
				}
				if (currentPoi != null) {
					intent.putExtra("poiPoint", currentPoi);
				}
				if (keyWord != null) {
					intent.putExtra("keyWord", keyWord);
				}
				if (selectCity != null) {
					intent.putExtra("selectCity", selectCity);
				}
				if (threeWay != null) {
					intent.putExtra("threeWay", threeWay);
				}
				intent.putExtra("isFromMap", true);
				startActivity(intent);
				thumbnailCache.deleteObserver(cacheObserver);
				listTargetClass = null;
				backTargetClass = null;
			}
		} else if (view == delStreetViewButton) {
			showPoiLayout();
			MapView.LayoutParams layoutParams = (MapView.LayoutParams) monkeyButton.getLayoutParams();
			if (layoutParams.point != null) {
				GeoPoint p = new GeoPoint(layoutParams.point.getLatitudeE6(),
						layoutParams.point.getLongitudeE6());
				showMonkeyAt(p);
				showSwitchToStreetButton(p);
			}
			// Route results hide the monkey controls and show the cross bubble at the tagged route
			// point instead, if its thumbnail is cached.
			if (activeOverlay != null && activeOverlay instanceof RouteOverlay) {
				monkeyResetToggle.setVisibility(View.GONE);
				monkeyButton.setVisibility(View.GONE);
				lastPositionButton.setVisibility(View.GONE);
				enterStreetViewButton.setVisibility(View.GONE);
				RoutePoint tag = (RoutePoint) crossBubble.getTag();
				if (tag != null) {
					showCrossBubble(new GeoPoint((int) (tag.getLatitude() * 1E6),
							(int) (tag.getLongitude() * 1E6)));
					if (tag.getThumbnailUrl() != null) {
						Uri uri = Uri.parse(tag.getThumbnailUrl());
						if (thumbnailCache.contains(uri)) {
							try {
								bitmap = decodeCachedThumbnail(uri);
							} catch (IOException e) {
								e.printStackTrace();
							}
							crossThumbnail.setImageBitmap(bitmap);
							crossBubble.setTag(tag);
							crossBubble.setVisibility(View.VISIBLE);
						}
					} else {
						crossBubble.setVisibility(View.INVISIBLE);
					}
				}
			}
		} else if (view == zoomInButton) {
			mapController.zoomIn();
			mapView.invalidate();
		} else if (view == zoomOutButton) {
			mapController.zoomOut();
			mapView.invalidate();
		} else if (view == shareButton) {
			MapPoint p = streetView.getCurrentLocation();
			if (p != null) {
				searchManager.requestStationByLocation(p.getLongitude(), p.getLatitude());
			}
		} else if (view == prevButton) {
			startBubble.setVisibility(View.GONE);
			endBubble.setVisibility(View.GONE);
			locationText.setVisibility(View.VISIBLE);
			selfDrivingButton.setVisibility(View.GONE);
			busButton.setVisibility(View.GONE);
			RouteEntity tag = (RouteEntity) routeIndicateLayout.getTag();
			if (tag != null) {
				int selIndex = tag.getSelIndex();
				tag.setSelIndex(selIndex - 1);
				// Moving from index 1 to 0 reaches the first point, so the previous-step controls
				// are hidden.
				if (selIndex == 1) {
					prevButton.setVisibility(View.GONE);
					rightLine.setVisibility(View.GONE);
				}
				if (selIndex != 0) {
					nextButton.setVisibility(View.VISIBLE);
					leftLine.setVisibility(View.VISIBLE);
					RoutePoint point = tag.getRoutePointList().get(selIndex - 1);
					RoutePoint point1 = tag.getRoutePointList().get(selIndex);
					guideText.setText(point.getGuide());
					// In full-map mode the step shows the cross bubble with a cached thumbnail; in
					// the other modes the monkey and street view move to the point.
					if (mapMode == 101) {
						showCrossBubble(new GeoPoint((int) (point.getLatitude() * 1E6),
								(int) (point.getLongitude() * 1E6)));
						crossBubble.setTag(point);
						crossBubble.setVisibility(View.VISIBLE);
						if (point.getThumbnailUrl() != null) {
							Uri uri = Uri.parse(point.getThumbnailUrl());
							if (thumbnailCache.contains(uri)) {
								try {
									bitmap = decodeCachedThumbnail(uri);
								} catch (IOException e) {
									e.printStackTrace();
								}
								crossThumbnail.setImageBitmap(bitmap);
								crossBubble.setTag(point);
								crossBubble.setVisibility(View.VISIBLE);
							}
						} else {
							crossBubble.setVisibility(View.INVISIBLE);
						}
					} else {
						showMonkeyAt(new GeoPoint((int) (point.getLatitude() * 1E6),
								(int) (point.getLongitude() * 1E6)));
						streetView.moveTo(point.getLatitude(), point.getLongitude());
					}
					int level = MapUtils.zoomLevelForSpan(point.getLongitude(), point.getLatitude(),
							point1.getLongitude(), point1.getLatitude());
					mapController.setZoom(level);
					int lon = (int) ((point.getLongitude() + point1.getLongitude()) * 1E6 / 2.0);
					int lat = (int) ((point.getLatitude() + point1.getLatitude()) * 1E6 / 2.0);
					GeoPoint center = new GeoPoint(lat, lon);
					mapController.setCenter(center);
					activeOverlay.setSelectedIndex(selIndex - 1);
				}
			}
		} else if (view == nextButton) {
			startBubble.setVisibility(View.GONE);
			endBubble.setVisibility(View.GONE);
			locationText.setVisibility(View.VISIBLE);
			selfDrivingButton.setVisibility(View.GONE);
			busButton.setVisibility(View.GONE);
			RouteEntity tag = (RouteEntity) routeIndicateLayout.getTag();
			if (tag != null) {
				int selIndex = tag.getSelIndex();
				if (selIndex == tag.getRoutePointList().size() - 2) {
					nextButton.setVisibility(View.GONE);
					leftLine.setVisibility(View.GONE);
				}
				// The guard blocks stepping past the last point or from a negative index; point1
				// is the point being left, used for the zoom span and midpoint.
				if (selIndex != tag.getRoutePointList().size() - 1 && selIndex >= 0) {
					prevButton.setVisibility(View.VISIBLE);
					rightLine.setVisibility(View.VISIBLE);
					tag.setSelIndex(selIndex + 1);
					RoutePoint point = tag.getRoutePointList().get(selIndex + 1);
					RoutePoint point1 = tag.getRoutePointList().get(selIndex);
					guideText.setText(point.getGuide());
					if (mapMode == 101) {
						showCrossBubble(new GeoPoint((int) (point.getLatitude() * 1E6),
								(int) (point.getLongitude() * 1E6)));
						if (point.getThumbnailUrl() != null) {
							Uri uri = Uri.parse(point.getThumbnailUrl());
							if (thumbnailCache.contains(uri)) {
								try {
									bitmap = decodeCachedThumbnail(uri);
								} catch (IOException e) {
									e.printStackTrace();
								}
								crossThumbnail.setImageBitmap(bitmap);
								crossBubble.setTag(point);
								crossBubble.setVisibility(View.VISIBLE);
							}
						} else {
							crossBubble.setVisibility(View.INVISIBLE);
						}
					} else {
						showMonkeyAt(new GeoPoint((int) (point.getLatitude() * 1E6),
								(int) (point.getLongitude() * 1E6)));
						streetView.moveTo(point.getLatitude(), point.getLongitude());
					}
					int level = MapUtils.zoomLevelForSpan(point.getLongitude(), point.getLatitude(),
							point1.getLongitude(), point1.getLatitude());
					mapController.setZoom(level);
					int lon = (int) ((point.getLongitude() + point1.getLongitude()) * 1E6 / 2.0);
					int lat = (int) ((point.getLatitude() + point1.getLatitude()) * 1E6 / 2.0);
					GeoPoint center = new GeoPoint(lat, lon);
					mapController.setCenter(center);
					activeOverlay.setSelectedIndex(selIndex + 1);
				}
			}
		} else if (view == bubbleDetail) {
			// A POI without a name yet (my location before its name arrives) shows a toast
			// instead of opening details. 300 matches detailRequestCode.
			PoiPoint tag = (PoiPoint) poiBubble.getTag();
			if (TextUtils.isEmpty(tag.getName())) {
				Toast.makeText(this,
						"没有找到当前的位置信息，请稍后再试",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("fromLongPress", true);
				intent.putExtra("passMapStatus", mapMode);
				intent.putExtra("where_from", listTargetClass);
				intent.putExtra("listClass", listTargetClass);
				intent.putExtra("poiPoint", tag);
				intent.putExtra("isFromMap", true);
				if (keyWord != null) {
					intent.putExtra("keyWord", keyWord);
				}
				if (selectCity != null) {
					intent.putExtra("selectCity", selectCity);
				}
				intent.setClass(this, PoiDetailActivity.class);
				startActivityForResult(intent, 300);
			}
		} else if (view == lastPositionButton) {
			showRouteLayout();
			GeoPoint tag = (GeoPoint) lastPositionButton.getTag();
			Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.angle);
			Matrix matrix = new Matrix();
			matrix.postRotate((float) streetView.getHeading());
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
			directionArrow.setImageBitmap(bitmap2);
			showDirectionArrow(tag);
			showMonkeyAt(tag);
			lastPositionButton.setVisibility(View.GONE);
		} else if (view == recommendButton) {
			// Recommendations need a location fix and an entry for the current city in
			// nameCache; otherwise the city panel is shown.
			if (AppState.currentLocation != null && AppState.nameCache.get(AppState.currentCity) != null) {
				// The loading dialog is created once and reused by later requests.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				searchManager.requestRecommend(AppState.currentCity, 1);
			} else {
				backToTrueVisionCity();
			}
		} else if (view != switchToEagleButton && view != switchToEagleButton1) {
			// The selected state is set just before, so the isSelected test passes and a drive
			// route is requested when both ends are known. The coordinates become
			// "longitude,latitude" strings such as "116.39,39.9".
			if (view == selfDrivingButton) {
				busButton.setBackgroundResource(R.drawable.bus_normal);
				busButton.setSelected(false);
				locationText.setText("自驾");
				selfDrivingButton.setBackgroundResource(R.drawable.self_driving_focus);
				selfDrivingButton.setSelected(true);
				if (startPoi != null && destPoi != null) {
					startLonLat = new StringBuilder(String.valueOf(startPoi.getLongitude())).append(",")
							.append(startPoi.getLatitude()).toString();
					endLonLat = new StringBuilder(String.valueOf(destPoi.getLongitude())).append(",")
							.append(destPoi.getLatitude()).toString();
					if (selfDrivingButton.isSelected()) {
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(this);
						}
						loadingDialog.show();
						routeService.requestDriveRoute(startLonLat, endLonLat, 0, startPoi, destPoi);
					}
				}
			} else if (view == busButton) {
				busButton.setBackgroundResource(R.drawable.bus_focus);
				busButton.setSelected(true);
				locationText.setText("公交");
				selfDrivingButton.setBackgroundResource(R.drawable.self_driving_normal);
				selfDrivingButton.setSelected(false);
				if (startPoi != null && destPoi != null) {
					startLonLat = new StringBuilder(String.valueOf(startPoi.getLongitude())).append(",")
							.append(startPoi.getLatitude()).toString();
					endLonLat = new StringBuilder(String.valueOf(destPoi.getLongitude())).append(",")
							.append(destPoi.getLatitude()).toString();
					// The start city must be non-null, since equals is called on it; routes across
					// cities get a toast instead of a request.
					if (startPoi.getCity().equals(destPoi.getCity())) {
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(this);
						}
						loadingDialog.show();
						routeService.requestBusRoutes(startPoi.getCity(), startLonLat, endLonLat, "subway",
								startPoi, destPoi);
					} else {
						Toast.makeText(this, "公交搜索不能跨城市", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (view == trashButton) {
				clearOverlay();
				listButton.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				mainMenuButton.setVisibility(View.VISIBLE);
				routeIndicateLayout.setVisibility(View.GONE);
				bubble2Thumbnail.setVisibility(View.GONE);
				startBubble.setVisibility(View.GONE);
				endBubble.setVisibility(View.GONE);
				bubbleThumbnail.setVisibility(View.GONE);
				recommendButton.setVisibility(View.VISIBLE);
				listTargetClass = null;
				backTargetClass = null;
				selfDrivingButton.setVisibility(View.GONE);
				busButton.setVisibility(View.GONE);
				crossBubble.setVisibility(View.GONE);
				pictureBubble.setVisibility(View.GONE);
				poiBubble.setVisibility(View.GONE);
				if (AppState.currentCity != null) {
					locationText.setText(AppState.currentCity);
					locationText.setVisibility(View.VISIBLE);
				} else {
					locationText.setVisibility(View.INVISIBLE);
				}
				monkeyResetToggle.setVisibility(View.VISIBLE);
			} else if (view == bubbleThumbnail) {
				showRouteLayout();
				PoiPoint tag = (PoiPoint) poiBubble.getTag();
				if (tag != null) {
					GeoPoint p = new GeoPoint((int) (tag.getLatitude() * 1E6),
							(int) (tag.getLongitude() * 1E6));
					Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.angle);
					Matrix matrix = new Matrix();
					matrix.postRotate((float) streetView.getHeading());
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
							matrix, true);
					directionArrow.setImageBitmap(bitmap2);
					showDirectionArrow(p);
					showMonkeyAt(p);
					mapController.setCenter(p);
					if (tag.getStationId() != null) {
						streetView.moveToPano(tag.getStationId());
					} else {
						streetView.moveTo(tag.getLatitude(), tag.getLongitude());
					}
				}
			} else if (view == enterStreetViewButton) {
				GeoPoint tag = (GeoPoint) enterStreetViewButton.getTag();
				if (tag != null) {
					showRouteLayout();
					Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.angle);
					Matrix matrix = new Matrix();
					matrix.postRotate((float) streetView.getHeading());
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
							matrix, true);
					directionArrow.setImageBitmap(bitmap2);
					showDirectionArrow(tag);
					showMonkeyAt(tag);
					// The monkey was just anchored at the tag, so centering and street-view
					// movement use that same point.
					MapView.LayoutParams layoutParams = (MapView.LayoutParams) monkeyButton.getLayoutParams();
					if (layoutParams.point != null) {
						mapController.setCenter(layoutParams.point);
						streetView.moveTo(layoutParams.point.getLatitudeE6() / 1E6,
								layoutParams.point.getLongitudeE6() / 1E6);
					}
				}
			} else if (view == startThumbnail) {
				showRouteLayout();
				RoutePoint tag = (RoutePoint) startBubble.getTag();
				if (tag != null) {
					GeoPoint p = new GeoPoint((int) (tag.getLatitude() * 1E6),
							(int) (tag.getLongitude() * 1E6));
					Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.angle);
					Matrix matrix = new Matrix();
					matrix.postRotate((float) streetView.getHeading());
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
							matrix, true);
					directionArrow.setImageBitmap(bitmap2);
					showDirectionArrow(p);
					showMonkeyAt(p);
					mapController.setCenter(p);
					streetView.moveTo(tag.getLatitude(), tag.getLongitude());
				}
			} else if (view == endThumbnail) {
				showRouteLayout();
				RoutePoint tag = (RoutePoint) endBubble.getTag();
				if (tag != null) {
					GeoPoint p = new GeoPoint((int) (tag.getLatitude() * 1E6),
							(int) (tag.getLongitude() * 1E6));
					Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.angle);
					Matrix matrix = new Matrix();
					matrix.postRotate((float) streetView.getHeading());
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
							matrix, true);
					directionArrow.setImageBitmap(bitmap2);
					showDirectionArrow(p);
					showMonkeyAt(p);
					mapController.setCenter(p);
					streetView.moveTo(tag.getLatitude(), tag.getLongitude());
				}
			} else if (view == crossThumbnail) {
				RoutePoint tag = (RoutePoint) crossBubble.getTag();
				if (tag != null) {
					GeoPoint p = new GeoPoint((int) (tag.getLatitude() * 1E6),
							(int) (tag.getLongitude() * 1E6));
					mapController.setCenter(p);
					Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.angle);
					Matrix matrix = new Matrix();
					matrix.postRotate((float) streetView.getHeading());
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
							matrix, true);
					directionArrow.setImageBitmap(bitmap2);
					showDirectionArrow(p);
					showMonkeyAt(p);
					showRouteLayout();
					crossBubble.setVisibility(View.GONE);
					slidingDrawer.setVisibility(View.GONE);
					switchToEagleButton.setVisibility(View.VISIBLE);
					switchToEagleButton1.setVisibility(View.GONE);
					RouteEntity route = (RouteEntity) routeIndicateLayout.getTag();
					if (route != null) {
						int selIndex = route.getSelIndex();
						RoutePoint point;
						RoutePoint point1;
						if (selIndex == 0) {
							point1 = route.getRoutePointList().get(0);
							point = route.getRoutePointList().get(1);
						} else {
							point1 = route.getRoutePointList().get(selIndex - 1);
							point = route.getRoutePointList().get(selIndex);
						}
						guideText.setText(point1.getGuide());
						int level = MapUtils.zoomLevelForSpan(point1.getLongitude(), point1.getLatitude(),
								point.getLongitude(), point.getLatitude());
						mapController.setZoom(level);
						int lon = (int) ((point1.getLongitude() + point.getLongitude()) * 1E6 / 2.0);
						int lat = (int) ((point1.getLatitude() + point.getLatitude()) * 1E6 / 2.0);
						GeoPoint center = new GeoPoint(lat, lon);
						mapController.setCenter(center);
						showDirectionArrow(p);
						streetView.moveTo(tag.getLatitude(), tag.getLongitude());
					}
				}
			} else if (view == backButton) {
				if (backTargetClass != null) {
					thumbnailCache.deleteObserver(cacheObserver);
					Intent intent = new Intent();
					if (currentView != null) {
						if (detailBackClass != null) {
							intent.setClass(this, detailBackClass);
						} else {
							intent.setClass(this, backTargetClass);
						}
					} else {
						intent.setClass(this, backTargetClass);
					}
					if (startLonLat != null) {
						intent.putExtra("startLonLat", startLonLat);
					}
					if (endLonLat != null) {
						intent.putExtra("endLonLat", endLonLat);
					}
					if (startPoi != null) {
						intent.putExtra("startPoiPoint", startPoi);
					}
					if (destPoi != null) {
						intent.putExtra("destPoiPoint", destPoi);
					}
					if (currentPoi != null) {
						intent.putExtra("poiPoint", currentPoi);
					}
					if (recommendHotCity != null) {
						intent.putExtra("recommendHotCity", recommendHotCity);
					}
					if (keyWord != null) {
						intent.putExtra("keyWord", keyWord);
					}
					if (selectCity != null) {
						intent.putExtra("selectCity", selectCity);
					}
					if (threeWay != null) {
						intent.putExtra("threeWay", threeWay);
					}
					if (backTargetClass != null) {
						intent.putExtra("where_from", backTargetClass);
					}
					if (listTargetClass != null) {
						intent.putExtra("listClass", listTargetClass);
					}
					intent.putExtra("passMapStatus", mapMode);
					intent.putExtra("fromLongPress", fromLongPress);
					intent.putExtra("isFromMap", true);
					startActivity(intent);
					detailBackClass = null;
					backTargetClass = null;
					listTargetClass = null;
				}
			} else if (view == longPress1Name) {
				PoiPoint tag = (PoiPoint) longPressBubble1.getTag();
				if (tag != null) {
					Intent intent = new Intent();
					intent.putExtra("fromLongPress", true);
					intent.putExtra("poiPoint", tag);
					intent.putExtra("isFromMap", true);
					intent.putExtra("passMapStatus", mapMode);
					intent.putExtra("where_from", listTargetClass);
					intent.putExtra("listClass", listTargetClass);
					intent.setClass(this, PoiDetailActivity.class);
					startActivityForResult(intent, 300);
				}
			} else if (view == longPress2Name) {
				PoiPoint tag = (PoiPoint) longPressBubble2.getTag();
				if (tag != null) {
					Intent intent = new Intent();
					intent.putExtra("fromLongPress", true);
					intent.putExtra("poiPoint", tag);
					intent.putExtra("isFromMap", true);
					intent.putExtra("passMapStatus", mapMode);
					intent.putExtra("where_from", listTargetClass);
					intent.putExtra("listClass", listTargetClass);
					intent.setClass(this, PoiDetailActivity.class);
					startActivityForResult(intent, 300);
				}
			} else if (view == longPress2Thumbnail) {
				PoiPoint tag = (PoiPoint) longPressBubble2.getTag();
				if (tag != null) {
					showRouteLayout();
					GeoPoint p = new GeoPoint((int) (tag.getLatitude() * 1E6),
							(int) (tag.getLongitude() * 1E6));
					Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.angle);
					Matrix matrix = new Matrix();
					matrix.postRotate((float) streetView.getHeading());
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
							matrix, true);
					directionArrow.setImageBitmap(bitmap2);
					showDirectionArrow(p);
					showMonkeyAt(p);
					mapController.setCenter(p);
					if (tag.getStationId() != null) {
						streetView.moveToPano(tag.getStationId());
					} else {
						streetView.moveTo(tag.getLatitude(), tag.getLongitude());
					}
				}
			} else if (view == drawerContextText) {
				PoiPoint tag = (PoiPoint) drawerContextText.getTag();
				if (tag != null) {
					Intent intent = new Intent();
					intent.putExtra("fromLongPress", true);
					intent.putExtra("passMapStatus", mapMode);
					intent.putExtra("poiPoint", tag);
					intent.putExtra("isFromMap", true);
					intent.putExtra("where_from", backTargetClass);
					intent.putExtra("listClass", listTargetClass);
					intent.setClass(this, PoiDetailActivity.class);
					startActivityForResult(intent, 300);
				}
			} else if (view == pictureName) {
				PoiPoint tag = (PoiPoint) pictureBubble.getTag();
				if (tag != null) {
					Intent intent = new Intent();
					intent.putExtra("fromLongPress", true);
					intent.putExtra("poiPoint", tag);
					intent.putExtra("isFromMap", true);
					intent.putExtra("passMapStatus", mapMode);
					intent.putExtra("where_from", listTargetClass);
					intent.putExtra("listClass", listTargetClass);
					if (keyWord != null) {
						intent.putExtra("keyWord", keyWord);
					}
					if (selectCity != null) {
						intent.putExtra("selectCity", selectCity);
					}
					intent.setClass(this, PoiDetailActivity.class);
					startActivityForResult(intent, 300);
				}
			} else if (view == pictureThumbnail) {
				PoiPoint tag = (PoiPoint) pictureBubble.getTag();
				if (tag != null) {
					showRouteLayout();
					GeoPoint p = new GeoPoint((int) (tag.getLatitude() * 1E6),
							(int) (tag.getLongitude() * 1E6));
					Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.angle);
					Matrix matrix = new Matrix();
					matrix.postRotate((float) streetView.getHeading());
					Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
							matrix, true);
					directionArrow.setImageBitmap(bitmap2);
					showDirectionArrow(p);
					showMonkeyAt(p);
					mapController.setCenter(p);
					if (tag.getStationId() != null) {
						streetView.moveToPano(tag.getStationId());
					} else {
						streetView.moveTo(tag.getLatitude(), tag.getLongitude());
					}
				}
			}
		} else {
			showStreetViewMode();
			Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.angle);
			Matrix matrix = new Matrix();
			matrix.postRotate((float) streetView.getHeading());
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
			directionArrow.setImageBitmap(bitmap2);
		}
	}

	/**
	 * Order matters: the cache observer and broadcast receiver come first, screen size goes into
	 * AppState before any layout uses it, searchManager must exist before initRouteService, and
	 * the inflaters before initViews. The map controller, projection and location overlay can only
	 * be taken after initViews has found mapView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bubbleInflater = LayoutInflater.from(this);
		thumbnailCache = ((TrueMapApplication) getApplication()).getCache();
		cacheObserver = new MapViewObserver(this);
		thumbnailCache.addObserver(cacheObserver);
		clearOverlayReceiver = new ClearOverlayBroadcastReceiver();
		clearOverlayReceiver.setActivity(this);
		IntentFilter filter = new IntentFilter("clearOverlay");
		registerReceiver(clearOverlayReceiver, filter);
		PowerManager pManager = (PowerManager) getSystemService(Service.POWER_SERVICE);
		// A screen-bright wake lock keeps the display on and bright while held.
		this.screenWakeLock = pManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "screen-on");
		SharedPreferences preferences = getSharedPreferences("keep-screen-on",
				MODE_PRIVATE);
		boolean screenOnChecked = preferences.getBoolean("checked", true);
		if (screenOnChecked) {
			screenWakeLock.acquire();
		}
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		// screenWidth sizes the street-view corner map; screenHeight feeds the split measurement
		// in onWindowFocusChanged.
		AppState.screenWidth = display.widthPixels;
		AppState.screenHeight = display.heightPixels;
		searchManager = SearchManager.getInstance(this);
		initRouteService();
		routeService = RouteSearchManager.getInstance(this);
		// 侧滑menu初始化
		inflater = LayoutInflater.from(this);
		rootLayout = (FrameLayout) inflater.inflate(R.layout.slidingmenu,
				null);
		setContentView(rootLayout);
		// 控件初始化
		initViews();
		mapController = mapView.getController();
		if (mapController != null) {
			mapController.setCenter(defaultCenter);
			mapController.setZoom(13);
		}
		projection = mapView.getProjection();// 投影
		// The overlay is registered as a listener of the location client before the client starts,
		// then added to the map so clearing code can put it back.
		locationOverlay = new MapOverlay(this, mapView);

		locationClient = new com.ellaza.android.c.LocationClient(this);
		locationClient.addListener(locationOverlay);
		locationClient.start();
		if (locationOverlay != null) {
			locationOverlay.enableMyLocation();
			locationOverlay.enableCompass();
			mapView.getOverlays().add(locationOverlay);
			locationOverlay.setEventListener(new SearchStateListener(this));
			locationOverlay.setRefreshListener(new LocationCallback(this));
		}
		streetView.setVisibilityListener(new CompassChangeListener(this));
		// 定位监听
		locationClient.addListener(new GpsLocationListener(this));
		locationOverlay.setMoveListener(new ResetLocationHandler(this));
		// Redraws a saved search result, or a saved route after converting it with toRouteEntity.
		if (savedEntity != null) {
			if (savedEntity instanceof SearchSaveEntity) {
				showSearchResult((SearchSaveEntity) savedEntity);
			} else if (savedEntity instanceof RouteSaveEntity) {
				showRoute(toRouteEntity((RouteSaveEntity) savedEntity));
			}
		}
		streetView.setRefreshListener(new TrueVisionToggleHandler(this));
		slidingDrawer.setVisibility(View.GONE);
		monkeyResetToggle.setOnCheckedChangeListener(new TrackCheckedListener(this));
		searchManager.setAppListener(new ThumbnailUpdateListener(this));
		// POI 名字更新
		searchManager.setUpdateListener(new PoiNameUpdateListener(this));
	}

	@Override
	protected void onDestroy() {
		if (screenWakeLock.isHeld()) {
			screenWakeLock.release();
		}
		this.unregisterReceiver(clearOverlayReceiver);
		thumbnailCache.deleteObserver(cacheObserver);
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		locationOverlay.disableCompass();
		locationClient.stop();

		super.onDestroy();
	}

	/**
	 * The back key is always consumed. An open menu closes first; with no return targets the city
	 * panel offers the exit dialog and other panels return to it, releasing searchManager. When
	 * currentView is null the instanceof test fails, so the city panel is brought back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (MenuHorizontalScrollView.menuOpen) {
				menuScrollView.toggleMenu();
				streetView.requestLayout();
			} else if (backTargetClass == null && detailBackClass == null) {
				if (currentView != null) {
					if (currentView instanceof TrueVisionCityView) {
						showExitDialog();
					} else {
						backToTrueVisionCity();
						searchManager.release();
					}
				} else {
					if (currentView instanceof TrueVisionCityView) {
						showExitDialog();
					} else {
						backToTrueVisionCity();
						searchManager.release();
					}
				}
			} else {
				// With a return target the context is forwarded, using request code 3 when the
				// screen was reached from a long press, and all targets are cleared.
				thumbnailCache.deleteObserver(cacheObserver);
				Intent intent = new Intent();
				if (currentView != null) {
					if (detailBackClass != null) {
						intent.setClass(this, detailBackClass);
					} else {
						intent.setClass(this, backTargetClass);
					}
				} else {
					intent.setClass(this, backTargetClass);
				}
				if (startLonLat != null) {
					intent.putExtra("startLonLat", startLonLat);
				}
				if (endLonLat != null) {
					intent.putExtra("endLonLat", endLonLat);
				}
				if (startPoi != null) {
					intent.putExtra("startPoiPoint", startPoi);
				}
				if (destPoi != null) {
					intent.putExtra("destPoiPoint", destPoi);
				}
				if (currentPoi != null) {
					intent.putExtra("poiPoint", currentPoi);
				}
				if (recommendHotCity != null) {
					intent.putExtra("recommendHotCity", recommendHotCity);
				}
				if (keyWord != null) {
					intent.putExtra("keyWord", keyWord);
				}
				if (selectCity != null) {
					intent.putExtra("selectCity", selectCity);
				}
				if (threeWay != null) {
					intent.putExtra("threeWay", threeWay);
				}
				if (backTargetClass != null) {
					intent.putExtra("where_from", backTargetClass);
				}
				if (listTargetClass != null) {
					intent.putExtra("listClass", listTargetClass);
				}
				intent.putExtra("passMapStatus", mapMode);
				intent.putExtra("fromLongPress", fromLongPress);
				intent.putExtra("isFromMap", true);
				if (fromLongPress) {
					this.startActivityForResult(intent, 3);
				} else {
					startActivity(intent);
				}

				detailBackClass = null;
				backTargetClass = null;
				listTargetClass = null;
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resets the shared controls, then reads the "status" extra, which is 0 when absent and so
	 * hits the default case. Each case sets the return targets it needs before calling the layout
	 * methods, since showPoiLayout reads listTargetClass.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 重置
		if (listButton != null) {
			listButton.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			mainMenuButton.setVisibility(View.VISIBLE);
		}
		routeIndicateLayout.setVisibility(View.GONE);
		removeCurrentView();
		listButton.setVisibility(View.GONE);
		startLonLat = null;
		endLonLat = null;
		favoriteStar.setVisibility(View.GONE);
		Bundle extras = intent.getExtras();
		if (extras == null) {
		} else {
			// 获知模式
			int status = extras.getInt("status");
			switch (status) {
			// Search results: the entity comes from the normal or recommend result store, its
			// selection is set to "index", and "mapStatus" chooses street view, full map or split
			// layout.
			case 100: {
				mapController.setZoom(12);
				keyWord = extras.getString("keyWord");
				selectCity = extras.getString("selectCity");
				listTargetClass = (Class) extras.getSerializable("listClass");
				backTargetClass = (Class) extras.getSerializable("where_from");

				if (listTargetClass != null) {
					listButton.setVisibility(View.VISIBLE);
					backButton.setVisibility(View.VISIBLE);
					mainMenuButton.setVisibility(View.INVISIBLE);
					recommendButton.setVisibility(View.INVISIBLE);
				}
				locationText.setVisibility(View.VISIBLE);
				locationText.setText("搜索结果");
				int index = extras.getInt("index");
				SearchSaveEntity entity;
				boolean isRecommendKeywordStreetView = extras
						.getBoolean("isRecommendKeywordStreetView");
				if (!isRecommendKeywordStreetView) {
					entity = searchManager.getSearchResult();
				} else {
					entity = searchManager.getTvRecommendResult();
				}
				if (entity != null) {
					entity.setSelIndex(index);
					savedEntity = entity;
					showSearchResult(entity);
					recommendHotCity = extras.getString("recommendHotCity");
					int mapStatus = extras.getInt("mapStatus");
					if (mapStatus == 102) {
						showStreetViewMode();
						PoiPoint poi = entity.getPoiPointList().get(index);
						GeoPoint point = new GeoPoint(
								(int) (poi.getLatitude() * 1E6),
								(int) (poi.getLongitude() * 1E6));
						if (poi.getStationId() != null) {
							streetView.moveToPano(poi.getStationId());
						} else {
							streetView.moveTo(poi.getLatitude(), poi.getLongitude());
						}
						showMonkeyAt(point);
						showDirectionArrow(point);
						mapController.setCenter(point);
					} else if (mapStatus == 101) {
						showPoiLayout();
						currentPoi = (PoiPoint) extras.getSerializable("poiPoint");
						// A missing "poiPoint" leaves the switch here, skipping the list button
						// and the currentPoi update at the end of the case.
						if (currentPoi == null) {
							break;
						}
						GeoPoint pt = new GeoPoint(
								(int) (currentPoi.getLatitude() * 1E6),
								(int) (currentPoi.getLongitude() * 1E6));
						drivingMarker.setVisibility(View.GONE);
						// A cached thumbnail, else a cached recommend picture, fills
						// pictureBubble; without any image URL the name goes into poiBubble with
						// no thumbnail.
						if (currentPoi.getThumbnailUrl() != null) {
							Uri uri = Uri.parse(currentPoi.getThumbnailUrl());
							Bitmap smallPic = null;
							if (thumbnailCache.contains(uri)) {
								try {
									smallPic = decodeCachedThumbnail(uri);
								} catch (IOException e) {
									e.printStackTrace();
								}
								showPictureBubble(pt);
								drivingMarker.setVisibility(View.GONE);
								pictureBubble.setTag(currentPoi);
								pictureBubble.setVisibility(View.VISIBLE);
								poiBubble.setVisibility(View.GONE);
								pictureName.setText(currentPoi.getName());
								pictureThumbnail.setImageBitmap(smallPic);
								pictureBubble.setVisibility(View.VISIBLE);
							} else {
								// Prefetched only once AppState.currentLocation is set, because its
								// tvFlag is passed with the prefetch.
								if (AppState.currentLocation != null) {
									thumbnailCache.prefetchThumbnail(uri, AppState.currentLocation
											.getTvFlag());
								}
							}
						} else if (currentPoi.getRecommendPicUrl() != null) {
							Uri uri = Uri.parse(currentPoi.getRecommendPicUrl());
							Bitmap smallPic = null;
							if (thumbnailCache.contains(uri)) {
								try {
									smallPic = decodeCachedThumbnail(uri);
								} catch (IOException e) {
									e.printStackTrace();
								}
								showPictureBubble(pt);
								drivingMarker.setVisibility(View.GONE);
								pictureBubble.setTag(currentPoi);
								pictureBubble.setVisibility(View.VISIBLE);
								poiBubble.setVisibility(View.GONE);
								pictureName.setText(currentPoi.getName());
								pictureThumbnail.setImageBitmap(smallPic);
								pictureBubble.setVisibility(View.VISIBLE);
							} else {
								if (AppState.currentLocation != null) {
									thumbnailCache.prefetchThumbnail(uri, AppState.currentLocation
											.getTvFlag());
								}
							}
						} else {
							showLongPressBubble(pt);
							drivingMarker.setVisibility(View.GONE);
							poiBubble.setTag(currentPoi);
							poiBubble.setVisibility(View.VISIBLE);
							pictureBubble.setVisibility(View.GONE);
							bubbleName.setText(currentPoi.getName());
							bubbleThumbnail.setVisibility(View.INVISIBLE);
						}
						lastPositionButton.setVisibility(View.GONE);

					} else if (mapStatus == 103) {
						showRouteLayout();
						PoiPoint poi = entity.getPoiPointList().get(index);
						if (poi.getStationId() != null) {
							streetView.moveToPano(poi.getStationId());
						} else {
							streetView.moveTo(poi.getLatitude(), poi.getLongitude());
						}
						GeoPoint point = new GeoPoint(
								(int) (poi.getLatitude() * 1E6),
								(int) (poi.getLongitude() * 1E6));
						showLongPressBubble(point);
						mapController.setCenter(point);
						showMonkeyAt(point);
						showDirectionArrow(point);
					}
					listButton.setVisibility(View.VISIBLE);
					currentPoi = (PoiPoint) extras.getSerializable("poiPoint");
				}
				break;
			}
			// Route results: the current route from routeService is tagged on the route strip,
			// drawn by showRoute, and the current city is taken from the endpoints when both name
			// the same city.
			case 101: {
				pictureBubble.setVisibility(View.GONE);
				poiBubble.setVisibility(View.GONE);
				locationText.setVisibility(View.INVISIBLE);
				recommendButton.setVisibility(View.GONE);
				listTargetClass = (Class) extras.getSerializable("listClass");
				backTargetClass = (Class) extras.getSerializable("where_from");
				selectCity = extras.getString("selectCity");
				threeWay = extras.getString("threeWay");
				if (listTargetClass != null) {
					listButton.setVisibility(View.VISIBLE);
					backButton.setVisibility(View.VISIBLE);
					mainMenuButton.setVisibility(View.INVISIBLE);
				}
				int index = extras.getInt("index");
				navigationType = extras.getInt("navigation");
				startLonLat = extras.getString("startLonLat");
				endLonLat = extras.getString("endLonLat");
				slidingDrawer.close();
				slidingDrawer.setVisibility(View.GONE);
				if (navigationType != 200 && navigationType != 201) {
				}
				RouteEntity entity = routeService.getCurrentRoute();
				if (entity != null) {
					entity.setSelIndex(index);
					routeIndicateLayout.setTag(entity);
					savedEntity = entity;
					showRoute(entity);
					new RouteSaveEntity().setRoutePointList(entity.getRoutePointList());
					startPoi = (PoiPoint) extras.getSerializable("startPoiPoint");
					destPoi = (PoiPoint) extras.getSerializable("destPoiPoint");
					if (startPoi != null && destPoi != null && startPoi.getCity() != null
							&& destPoi.getCity() != null
							&& startPoi.getCity().equals(destPoi.getCity())) {
						AppState.currentCity = startPoi.getCity();
					}
					routeIndicateLayout.setVisibility(View.VISIBLE);
					RoutePoint point = entity.getRoutePointList().get(index);
					int mapStatus = extras.getInt("mapStatus");
					if (mapStatus == 102) {
						showStreetViewMode();
					} else if (mapStatus == 101) {
						showPoiLayout();
					} else if (mapStatus == 103) {
						showRouteLayout();
						GeoPoint p = new GeoPoint(
								(int) (point.getLatitude() * 1E6),
								(int) (point.getLongitude() * 1E6));
						showMonkeyAt(p);
						showDirectionArrow(p);
					}
					int routeType = extras.getInt("routeType");
					// Overview frames the whole route and places start and end bubbles; routeType
					// 203 highlights self-driving and 204 the bus.
					if (extras.getBoolean("overview")) {
						if (routeType == 203) {
							busButton.setBackgroundResource(R.drawable.bus_normal);
							busButton.setSelected(false);
							locationText.setText("自驾");
							selfDrivingButton.setBackgroundResource(R.drawable.self_driving_focus);
							selfDrivingButton.setSelected(true);
						} else if (routeType == 204) {
							busButton.setBackgroundResource(R.drawable.bus_focus);
							busButton.setSelected(true);
							locationText.setText("公交");
							selfDrivingButton.setBackgroundResource(R.drawable.self_driving_normal);
							selfDrivingButton.setSelected(false);
						}
						List<RoutePoint> ps = entity.getRoutePointList();
						RoutePoint start = ps.get(0);
						RoutePoint end = ps.get(ps.size() - 1);
						GeoPoint startPoint = new GeoPoint(
								(int) (start.getLatitude() * 1E6),
								(int) (start.getLongitude() * 1E6));
						GeoPoint endPoint = new GeoPoint(
								(int) (end.getLatitude() * 1E6),
								(int) (end.getLongitude() * 1E6));
						int level = 10;
						// Zoom uses the largest point-pair distance divided by the square root of
						// 2, in microdegrees: 0.02 degrees gives about 14142. A taller-than-wide
						// span uses the Loose level and a wider one the Wide level; a single-point
						// route keeps level 10.
						if (entity.getRoutePointList().size() > 1) {
							int maxDistance = (int) (MapUtils
									.maxPairDistance(entity.getRoutePointList()) / Math
									.sqrt(2.0) * 1E6);
							float dx = Math.abs(startPoint.getLongitudeE6()
									- endPoint.getLongitudeE6());
							if (Math.abs(startPoint.getLatitudeE6()
									- endPoint.getLatitudeE6()) > dx) {
								level = MapUtils.zoomLevelForDistanceLoose(maxDistance);
							} else {
								level = MapUtils.zoomLevelForDistanceWide(maxDistance);
							}
							double[] c = MapUtils.centerOfRoute(entity
									.getRoutePointList());
							GeoPoint p = new GeoPoint(
									(int) (c[1] * 1E6), (int) (c[0] * 1E6));
							mapController.setZoom(level);
							mapController.setCenter(p);
						}
						lastZoomLevel = level;
						// Bubble offsets are computed after zoom and center are set, so the pixel
						// positions match the new view.
						int[] b = arrangeRouteBubbles(startPoint, endPoint);
						showStartBubble(startPoint, b);
						crossBubble.setVisibility(View.GONE);
						if (start.getThumbnailUrl() != null) {
							Uri uri = Uri.parse(start.getThumbnailUrl());
							Bitmap smallPic = null;
							if (thumbnailCache.contains(uri)) {
								try {
									smallPic = decodeCachedThumbnail(uri);
								} catch (IOException e) {
									e.printStackTrace();
								}
								new BitmapDrawable(smallPic);
								startThumbnail.setImageBitmap(smallPic);
								startBubble.setVisibility(View.VISIBLE);
							}
						} else {
							startBubble.setVisibility(View.INVISIBLE);
						}
						startBubble.setTag(start);
						showEndBubble(endPoint, b);
						if (end.getThumbnailUrl() != null) {
							Uri uri = Uri.parse(end.getThumbnailUrl());
							Bitmap smallPic = null;
							if (thumbnailCache.contains(uri)) {
								try {
									smallPic = decodeCachedThumbnail(uri);
								} catch (IOException e) {
									e.printStackTrace();
								}
								new BitmapDrawable(smallPic);
								endThumbnail.setImageBitmap(smallPic);
								endBubble.setVisibility(View.VISIBLE);
							}
						} else {
							endBubble.setVisibility(View.INVISIBLE);
						}
						endBubble.setTag(end);
						drivingMarker.setVisibility(View.GONE);
						poiBubble.setTag(currentPoi);
					} else {
						RoutePoint point1 = entity.getRoutePointList().get(index);
						RoutePoint point2 = entity.getRoutePointList().get(index > 0 ? index - 1 : index + 1);
						int level = MapUtils.zoomLevelForSpan(point1.getLongitude(), point1.getLatitude(),
								point2.getLongitude(), point2.getLatitude());
						mapController.setZoom(level);
						int lon = (int) ((point1.getLongitude() + point2.getLongitude()) * 1E6 / 2.0);
						int lat = (int) ((point1.getLatitude() + point2.getLatitude()) * 1E6 / 2.0);
						GeoPoint center = new GeoPoint(lat, lon);
						mapController.setCenter(center);
						streetView.moveTo(point1.getLatitude(), point1.getLongitude());
					}
					// In full-map mode a non-overview route shows the cross bubble at the selected
					// point when its thumbnail is cached.
					if (index > -1) {
						crossBubble.setTag(point);
						if (!extras.getBoolean("overview")) {
							selfDrivingButton.setVisibility(View.GONE);
							busButton.setVisibility(View.GONE);
							if (routeType == 203) {
								locationText.setText("自驾");
							} else if (routeType == 204) {
								locationText.setText("公交");
							}
							locationText.setVisibility(View.VISIBLE);
							if (mapMode == 101) {
								MapView.LayoutParams layoutParams = (MapView.LayoutParams) crossBubble
										.getLayoutParams();
								layoutParams.point = new GeoPoint((int) (point.getLatitude() * 1E6),
										(int) (point.getLongitude() * 1E6));
								layoutParams.y = -5;
								mapView.updateViewLayout(crossBubble, layoutParams);
								crossBubble.setVisibility(View.VISIBLE);
								if (point.getThumbnailUrl() != null) {
									Uri uri = Uri.parse(point.getThumbnailUrl());
									Bitmap smallPic = null;
									if (thumbnailCache.contains(uri)) {
										try {
											smallPic = decodeCachedThumbnail(uri);
										} catch (IOException e) {
											e.printStackTrace();
										}
										crossThumbnail.setImageBitmap(smallPic);
										crossBubble.setVisibility(View.VISIBLE);
									}
								} else {
									crossBubble.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
					if (extras.getBoolean("isBusLine")) {
						selfDrivingButton.setVisibility(View.GONE);
						busButton.setVisibility(View.GONE);
						routeIndicateLayout.setVisibility(View.GONE);
						String line = entity.getLine();
						// Bus lines show only the part of the line name before the first "(":
						// "5(North-South)" becomes "5". A "(" at position 0 keeps the whole name.
						int indexOf = line.indexOf("(");
						String lineName = indexOf > 0 ? line.substring(0, indexOf) : line;
						locationText.setText(lineName);
						locationText.setVisibility(View.VISIBLE);
					} else {
						selfDrivingButton.setVisibility(View.VISIBLE);
						busButton.setVisibility(View.VISIBLE);
						routeIndicateLayout.setVisibility(View.VISIBLE);
						if (!extras.getBoolean("overview")) {
							selfDrivingButton.setVisibility(View.GONE);
							busButton.setVisibility(View.GONE);
						}
					}
					currentPoi = (PoiPoint) extras.getSerializable("poiPoint");
				}
				break;
			}
			// Collected point: requires "collectPoint"; the map centers on it and its city becomes
			// the current city before the layout is chosen.
			case 102: {
				backTargetClass = (Class) extras.getSerializable("where_from");

				clearOverlay();
				PoiPoint poi = (PoiPoint) extras.getSerializable("collectPoint");
				GeoPoint pt = new GeoPoint(
						(int) (poi.getLatitude() * 1E6),
						(int) (poi.getLongitude() * 1E6));
				mapController.setCenter(pt);
				int mapStatus = extras.getInt("mapStatus");
				AppState.currentCity = poi.getCity();

				locationText.setText(AppState.currentCity);
				locationText.setVisibility(View.VISIBLE);

				if (mapStatus == 101) {
					showPoiLayout();
					showLongPressBubble(pt);
					showFavoriteBubble(pt);
					drivingMarker.setVisibility(View.GONE);
					poiBubble.setTag(poi);
					poiBubble.setVisibility(View.VISIBLE);
					pictureBubble.setVisibility(View.GONE);
					bubbleName.setText(poi.getName());
					bubbleThumbnail.setVisibility(View.INVISIBLE);
				} else if (mapStatus == 103) {
					showRouteLayout();
					GeoPoint p = new GeoPoint(
							(int) (poi.getLatitude() * 1E6),
							(int) (poi.getLongitude() * 1E6));
					if (poi.getStationId() != null) {
						streetView.moveToPano(poi.getStationId());
					} else {
						streetView.moveTo(poi.getLatitude(), poi.getLongitude());
					}
					showMonkeyAt(p);
				}
				break;
			}
			case 105: {
				// Runs the trash button's handler to reset the map before centering on the given
				// city at zoom 11.
				trashButton.performClick();
				double longitude = extras.getDouble("longitude");
				double latitude = extras.getDouble("latitude");
				GeoPoint p = new GeoPoint(
						(int) (latitude * 1E6), (int) (longitude * 1E6));
				mapController.setCenter(p);
				mapController.setZoom(11);
				showPoiLayout();
				locationText.setVisibility(View.VISIBLE);
				// The city screens that send 105 set AppState.defaultCityName to the picked city.
				AppState.currentCity = AppState.defaultCityName;
				locationText.setText(AppState.currentCity);
				break;
			}
			// Collected route: converted with toRouteEntity, then framed and given start and end
			// bubbles the same way as a route overview.
			case 106: {
				RouteSaveEntity collectRoute = (RouteSaveEntity) extras
						.getSerializable("collectRoute");
				RouteEntity saveEntity = toRouteEntity(collectRoute);
				backTargetClass = (Class) extras.getSerializable("where_from");
				int index = extras.getInt("index");
				navigationType = extras.getInt("navigation");
				// Navigation type 201 replays the route with the timed driving marker; other types
				// show the full-map layout.
				if (navigationType == 201) {
					showRouteLayout();
					startRouteAnimation(saveEntity);
				} else {
					showPoiLayout();
				}
				saveEntity.setSelIndex(index);
				savedEntity = saveEntity;
				// showRoute hides the driving marker, which is why it is set visible again for 201
				// at the end of this case.
				showRoute(saveEntity);
				routeIndicateLayout.setVisibility(View.VISIBLE);
				routeIndicateLayout.setTag(saveEntity);
				List<RoutePoint> ps = saveEntity.getRoutePointList();
				RoutePoint start = ps.get(0);
				RoutePoint end = ps.get(ps.size() - 1);
				GeoPoint startPoint = new GeoPoint(
						(int) (start.getLatitude() * 1E6),
						(int) (start.getLongitude() * 1E6));
				GeoPoint endPoint = new GeoPoint(
						(int) (end.getLatitude() * 1E6),
						(int) (end.getLongitude() * 1E6));
				int level = 10;
				if (saveEntity.getRoutePointList().size() > 1) {
					int maxDistance = (int) (MapUtils
							.maxPairDistance(saveEntity.getRoutePointList()) / Math
							.sqrt(2.0) * 1E6);
					float dx = Math.abs(startPoint.getLongitudeE6()
							- endPoint.getLongitudeE6());
					float dy = Math.abs(startPoint.getLatitudeE6()
							- endPoint.getLatitudeE6());
					if (dy > dx) {
						level = MapUtils.zoomLevelForDistanceLoose(maxDistance);
					} else {
						level = MapUtils.zoomLevelForDistanceWide(maxDistance);
					}
					double[] c = MapUtils.centerOfRoute(saveEntity
							.getRoutePointList());
					GeoPoint p = new GeoPoint(
							(int) (c[1] * 1E6), (int) (c[0] * 1E6));
					mapController.setZoom(level);
					mapController.setCenter(p);
				}
				lastZoomLevel = level;
				int[] b = arrangeRouteBubbles(startPoint, endPoint);
				showStartBubble(startPoint, b);
				crossBubble.setVisibility(View.GONE);
				if (start.getThumbnailUrl() != null) {
					Uri uri = Uri.parse(start.getThumbnailUrl());
					Bitmap smallPic = null;
					if (thumbnailCache.contains(uri)) {
						try {
							smallPic = decodeCachedThumbnail(uri);
						} catch (IOException e) {
							e.printStackTrace();
						}
						new BitmapDrawable(smallPic);
						startThumbnail.setImageBitmap(smallPic);
						startBubble.setVisibility(View.VISIBLE);
					}
				} else {
					startBubble.setVisibility(View.INVISIBLE);
				}
				startBubble.setTag(start);
				showEndBubble(endPoint, b);
				if (end.getThumbnailUrl() != null) {
					Uri uri = Uri.parse(end.getThumbnailUrl());
					Bitmap smallPic = null;
					if (thumbnailCache.contains(uri)) {
						try {
							smallPic = decodeCachedThumbnail(uri);
						} catch (IOException e) {
							e.printStackTrace();
						}
						new BitmapDrawable(smallPic);
						endThumbnail.setImageBitmap(smallPic);
						endBubble.setVisibility(View.VISIBLE);
					}
				} else {
					endBubble.setVisibility(View.INVISIBLE);
				}
				endBubble.setTag(end);
				// The 201 replay keeps the marker that startRouteAnimation placed at the start.
				drivingMarker.setVisibility(navigationType == 201 ? View.VISIBLE : View.GONE);
				poiBubble.setTag(currentPoi);
				break;
			}
			// Forwards a detail screen's search context into the search panel; the same extras
			// also set detailBackClass and listTargetClass for the back paths.
			case 107: {
				Bundle bundle = new Bundle();
				keyWord = extras.getString("keyWord");
				currentPoi = (PoiPoint) extras.getSerializable("poiPoint");
				fromLongPress = extras.getBoolean("fromLongPress");
				passMapStatus = extras.getInt("passMapStatus");
				detailBackClass = (Class) extras.getSerializable("where_from");
				listTargetClass = (Class) extras.getSerializable("listClass");

				bundle.putSerializable("poiPoint", extras
						.getSerializable("poiPoint"));
				bundle.putString("keyWord", extras.getString("keyWord"));
				bundle.putString("selectCity", extras.getString("selectCity"));
				bundle.putBoolean("fromLongPress", extras
						.getBoolean("fromLongPress"));
				bundle.putBoolean("isFromPoiDetail", extras
						.getBoolean("isFromPoiDetail"));
				showSearchView(bundle);
				break;
			}
			// Forwards start and destination POIs into the route panel, with the same back-target
			// bookkeeping as status 107.
			case 108: {
				Bundle bundle = new Bundle();
				keyWord = extras.getString("keyWord");
				currentPoi = (PoiPoint) extras.getSerializable("poiPoint");
				fromLongPress = extras.getBoolean("fromLongPress");
				passMapStatus = extras.getInt("passMapStatus");
				detailBackClass = (Class) extras.getSerializable("where_from");
				listTargetClass = (Class) extras.getSerializable("listClass");

				bundle.putString("keyWord", extras.getString("keyWord"));
				bundle.putSerializable("startPoiPoint", extras
						.getSerializable("startPoiPoint"));
				bundle.putSerializable("destPoiPoint", extras
						.getSerializable("destPoiPoint"));
				bundle.putBoolean("fromLongPress", extras
						.getBoolean("fromLongPress"));
				showRouteView(bundle);
				break;
			}
			case 109: {
				int mapStatus = extras.getInt("mapStatus");
				if (mapStatus == 102) {
					showStreetViewMode();
				} else if (mapStatus == 101) {
					showMapViewLayout();
				} else if (mapStatus == 103) {
					showRouteLayout();
				}
				break;
			}
			case 110: {
				// 返回实景
				backToTrueVisionCity();
				break;
			}
			// Restores the buttons for the given map mode and removes any panel covering the map.
			case 111: {
				int mapStatus = extras.getInt("mapStatus");
				backTargetClass = (Class) extras.getSerializable("where_from");
				listTargetClass = (Class) extras.getSerializable("listClass");
				if (mapStatus == 103 || mapStatus == 102) {
					mainMenuButton.setVisibility(View.GONE);
				} else if (mapStatus == 101) {
					mainMenuButton.setVisibility(View.INVISIBLE);
					if (listTargetClass != null) {
						listButton.setVisibility(View.VISIBLE);
						backButton.setVisibility(View.VISIBLE);
					} else {
						mainMenuButton.setVisibility(View.VISIBLE);
						recommendButton.setVisibility(View.VISIBLE);
					}
				}
				removeCurrentView();
				break;
			}
			case 112: {
				showMoreView();
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		while (screenWakeLock.isHeld()) {
			screenWakeLock.release();
		}
		if (currentView != null) {
			currentView.dismissProgress();
		} else {
			streetView.syncSurface();
		}
	}

	/**
	 * Listeners are installed again on each resume, replacing earlier ones; the map-only listeners
	 * are set only when no panel covers the map.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = getSharedPreferences("keep-screen-on",
				MODE_PRIVATE);
		if (preferences.getBoolean("checked", true) && !screenWakeLock.isHeld()) {
			screenWakeLock.acquire();
		}
		searchManager.setProgressListener(new RouteListListener(this));
		routeService.setRouteEventListener(new PoiListListener(this));
		routeService.setRequestListener(new BusRouteConfirmListener(this));
		if (currentView != null) {
			currentView.refresh();
		} else {
			streetView.refreshSurface();
			searchManager.setDataListener(new PoiSelectListener(this));
			searchManager.setSearchListener(new PoiSearchResultListener(this));
			routeService.setStateListener(new RouteDetailListener(this));
			routeService.setBusPlanListener(new RouteLoadListener(this));
			routeService.setRouteDataListener(new EmptyListener(this));
			searchManager.setNearbyListener(new RecommendCityListener(this));
			searchManager.setStationListener(new PoiShareListener(this));
			searchManager.setUpdateListener(new PoiMarkerClickListener(this));
		}
	}

	/**
	 * Runs its measurement on the first focus only, once the window's visible frame is known. With
	 * screen height 1280 and a 50-pixel status bar the street view gets 1230 times 1.6 over 2.6,
	 * that is 756, and the map gets 474.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstFocus) {
			Rect rect = new Rect();
			getWindow();
			menuScrollView.getWindowVisibleDisplayFrame(rect);
			statusBarHeight = rect.top;
			// 实景与地图按 1.6 : 1 分屏
			streetViewHeight = (int) ((AppState.screenHeight - statusBarHeight) * 1.6F / 2.6F);
			mapHeight = AppState.screenHeight - statusBarHeight - streetViewHeight;
			firstFocus = false;
			monkeyLogoButton.setYOffset(bubbleOffset);
		}
	}

}
