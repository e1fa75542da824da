/*
 * Shows the details of one point of interest passed in as the "poiPoint" extra, using a
 * bus-station layout when its type is 1 and a general layout otherwise. onCreate reads the launch
 * extras into fields and fills the name, address and phone views. For a station it also asks the
 * shared SearchManager for the station's routes, and listener objects registered at the end of
 * onCreate receive the results. Clicks and the back key build intents that pass those same fields
 * on to the map, route, nearby-search or result-list screens, so the next screen gets the context
 * this one was opened with. The activity also handles WeChat SDK events, feeding new intents to
 * the API created in onCreate.
 */
package com.qualelin.map;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.map.adapter.BusLineAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.db.AppState;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.RouteSearchManager;
import com.qualelin.map.location.SearchManager;
import com.qualelin.map.widget.LoadingDialog;
import com.qualelin.map.widget.ShareDialog;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PoiDetailActivity extends ActivityBase implements View.OnClickListener,IWXAPIEventHandler {

	/**
	 * Shared search singleton. For stations, onCreate requests the station's routes through it and
	 * registers PoiDetailDataListener on it.
	 */
	SearchManager poiManager;
	private ListView busListView;
	BusLineAdapter busAdapter;
	TextView busLineCountView;
	PoiPoint poiPoint;
	private TextView nameView, addressView, telephoneView;
	LoadingDialog loadingDialog;
	/**
	 * Read from the "fromLongPress" extra. When set, back relaunches the map, and the map and
	 * street-view actions return the point to the caller instead of starting a new map.
	 */
	private boolean fromLongPress;
	// 第几个
	private int index, passMapStatus;
	String keyWord, selectCity;
	private TextView stationView;
	private boolean isFromMap;
	private ImageButton aroundButton, setStartButton,
			setDestButton, collectButton;
	private Button backButton, mapButton,streetViewButton;
	private TextView shareView,titleView,shareSimpleView,streetViewView;
	RouteSearchManager favoriteManager;
	/**
	 * Class objects read as serializable extras and forwarded unchanged, except where back swaps a
	 * whereFrom of this class for PoiResultActivity3.
	 */
	private Class listClass, whereFrom;

	IWXAPI wxApi;

	/**
	 * Starts empty and backs the BusLineAdapter created for stations in onCreate.
	 */
	List<String> busLines = new ArrayList<String>();
	private ShareDialog shareDialog;
	TileCache mapEngine;

	/**
	 * Returns the current Calendar time in milliseconds as decimal text. The name argument does
	 * not affect the result.
	 */
	private String currentTimeString(String name) {
		String time = "";
		Calendar calendar = Calendar.getInstance();
		long timestap = calendar.getTimeInMillis();
		time = String.valueOf(timestap);
		return time;
	}

	/**
	 * Must run after setContentView, because findViewById looks only in the inflated layout.
	 * tv_share1 is wired only when the current layout contains it.
	 */
	private void initViews() {
		shareSimpleView = (TextView) findViewById(R.id.tv_share1);
		titleView = (TextView) findViewById(R.id.tv_title);
		nameView = (TextView) findViewById(R.id.tv_name);
		addressView = (TextView) findViewById(R.id.tv_address);

		telephoneView = (TextView) findViewById(R.id.tv_telephone);
		aroundButton = (ImageButton) findViewById(R.id.ib_around);
		setStartButton = (ImageButton) findViewById(R.id.ib_set_start);
		setDestButton = (ImageButton) findViewById(R.id.ib_set_dest);
		collectButton = (ImageButton) findViewById(R.id.ib_collect);
		backButton = (Button) findViewById(R.id.bn_back);
		mapButton = (Button) findViewById(R.id.bn_map);
		shareView = (TextView) findViewById(R.id.tv_share);
		busListView = (ListView) findViewById(R.id.lv_bus);
		streetViewButton = (Button) findViewById(R.id.bn_enter_streetview);
		mapButton = (Button) findViewById(R.id.bn_map);
		streetViewView = (TextView) findViewById(R.id.tv_enter_streetview);

		stationView = (TextView) findViewById(R.id.tv_station);
		busLineCountView = (TextView) findViewById(R.id.tv_num_busline);

		aroundButton.setOnClickListener(this);
		setStartButton.setOnClickListener(this);
		setDestButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareView.setOnClickListener(this);
		streetViewButton.setOnClickListener(this);

		mapButton.setOnClickListener(this);
		streetViewView.setOnClickListener(this);
		if (shareSimpleView!=null) {
			shareSimpleView.setOnClickListener(this);
		}
	}

	/**
	 * The dialog is created and shown, and then its window content is replaced by collect_dialog.
	 * The name field and buttons are therefore looked up in the window, not in the inflated view.
	 * If the point's name is empty, a "data loading" toast appears and no button listeners are
	 * attached.
	 */
	private void showCollectDialog() {
		AlertDialog builder = new AlertDialog.Builder(this).create();
		View view = getLayoutInflater().inflate(
				R.layout.collect_change_name_dialog, null);
		builder.setView(view);
		// show() comes before setContentView on the window because the dialog installs its own
		// layout when it is first shown, which would replace earlier content.
		builder.show();
		Window window = builder.getWindow();
		window.setContentView(R.layout.collect_dialog);

		final EditText name = (EditText) window.findViewById(R.id.et_dialog);
		name.setText(poiPoint.getName());
		if (name.getText().toString().length() == 0
				|| "".equals(name.getText().toString())) {
			Toast.makeText(this, "数据获取中", Toast.LENGTH_SHORT).show();
		} else {
			Button delBnButton = (Button) window.findViewById(R.id.btn_del);
			delBnButton.setOnClickListener(new ClearTextListener(this, name));

			Button sureBnButton = (Button) window.findViewById(R.id.btn_ok);
			// Saving is delegated to FavoriteSaveListener, which receives the name field and the
			// dialog.
			sureBnButton.setOnClickListener(new FavoriteSaveListener(this, name,
					builder));

			Button bnButton = (Button) window.findViewById(R.id.btn_cancel);
			bnButton.setOnClickListener(new DialogDismissListener(this, builder));
		}
	}

	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * Only ERR_OK produces feedback. Other response codes are ignored.
	 */
	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Only the result code is checked. A child that finishes with code 10 closes this screen too,
	 * whatever the request code was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case 10:
			PoiDetailActivity.this.finish();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bn_back:
			// Relaunches the map with status 111. A whereFrom equal to this class is replaced by
			// PoiResultActivity3, so the map is not sent back to a detail page. The break skips
			// the isFromMap path below.
			if (fromLongPress) {
				Intent intent = new Intent();
				intent.putExtra("status", 111);
				intent.putExtra("mapStatus", passMapStatus);
				intent.putExtra("listClass", listClass);
				if (whereFrom != null) {
					if (whereFrom.equals(PoiDetailActivity.class)) {
						intent.putExtra("where_from", PoiResultActivity3.class);
					}
					else{
						intent.putExtra("where_from", whereFrom);
					}
				}
				intent.setClass(this, MapViewActivity.class);
				startActivity(intent);
				finish();
				break;
			}
			// Reopens the result list for the same keyword and city. This screen finishes in every
			// back case.
			if (isFromMap) {

				Intent intent = new Intent();
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("selectCity", selectCity);
				intent.putExtra("isFromMap", true);
				intent.setClass(this, PoiResultActivity3.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.bn_map: {
			// Returns the point to the caller with result code 101 and closes, instead of opening
			// a new map.
			if (fromLongPress) {
				Intent intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.setClass(this, MapViewActivity.class);
				setResult(101, intent);
				finish();
			}

			else {

				Intent intent = new Intent();
				intent.setClass(this, MapViewActivity.class);
				intent.putExtra("where_from", getClass());
				intent.putExtra("listClass", PoiResultActivity3.class);
				intent.putExtra("status", 100);
				intent.putExtra("index", index);
				// The new map starts with status 100 and mapStatus 101. The same selectCity is
				// also stored as AppState.defaultCityName.
				intent.putExtra("mapStatus", 101);
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("selectCity", selectCity);
				AppState.defaultCityName = selectCity;
				startActivity(intent);
				// Broadcasts finishAction after starting the map, so receivers of that action can
				// close.
				sendBroadcast(new Intent(finishAction));
			}
		}
			break;
		case R.id.ib_around: {
			Intent intent = new Intent();
			// Without a point, the status, point, keyword and city extras are left out.
			if (poiPoint!=null) {
				intent.putExtra("status", 107);
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("selectCity", poiPoint.getCity());
			}
			intent.putExtra("where_from", whereFrom);
			intent.putExtra("listClass", listClass);
			intent.putExtra("passMapStatus", passMapStatus);
			intent.putExtra("fromLongPress", fromLongPress);
			intent.putExtra("isFromPoiDetail", true);
			intent.setClass(this, SearchFromPoiDetailActivity.class);
			// Intent extras are keyed, so this second "where_from" replaces whereFrom with this
			// class. The same applies to the two route cases below.
			intent.putExtra("where_from", getClass());
			startActivity(intent);

		}
			break;
		case R.id.ib_set_start: {
			Intent intent = new Intent();
			intent.putExtra("startPoiPoint", poiPoint);
			intent.putExtra("poiPoint", poiPoint);
			intent.putExtra("keyWord", keyWord);
			intent.putExtra("fromLongPress", fromLongPress);
			intent.putExtra("passMapStatus", passMapStatus);
			intent.putExtra("where_from", whereFrom);
			intent.putExtra("listClass", listClass);
			// Both route cases send status 108 and the point twice. The start case uses the
			// "startPoiPoint" key and the destination case uses "destPoiPoint".
			intent.putExtra("status", 108);
			intent.setClass(this, RouteFromPoiDetailActivity.class);
			intent.putExtra("where_from", getClass());
			startActivity(intent);
		}
			break;
		case R.id.ib_set_dest: {
			Intent intent = new Intent();
			intent.putExtra("destPoiPoint", poiPoint);
			intent.putExtra("poiPoint", poiPoint);
			intent.putExtra("keyWord", keyWord);
			intent.putExtra("fromLongPress", fromLongPress);
			intent.putExtra("where_from", whereFrom);
			intent.putExtra("listClass", listClass);
			intent.putExtra("status", 108);
			intent.setClass(this, RouteFromPoiDetailActivity.class);
			intent.putExtra("passMapStatus", passMapStatus);
			intent.putExtra("where_from", getClass());
			startActivity(intent);
		}
			break;
		case R.id.ib_collect:
			showCollectDialog();
			break;
		case R.id.tv_share: {
			String recommend2 = null;
			String recommend3 = null;
			StringBuilder multiImageStringBuilder = new StringBuilder();
			// The title is "name,address" plus a fixed suffix, or "name" plus the suffix when
			// there is no address.
			if (poiPoint.getAddress()!=null) {
				multiImageStringBuilder
				.append(poiPoint.getName()+","+poiPoint.getAddress()+"-来自【我秀中国实景地图】");
			}else {
				multiImageStringBuilder
				.append(poiPoint.getName()+"-来自【我秀中国实景地图】");
			}
			String title = multiImageStringBuilder.toString();
			if (poiPoint.getThumbnailUrl() != null)
				recommend2 = poiPoint.getThumbnailUrl();
			if (poiPoint.getRecommendPicUrl() != null)
				recommend3 = poiPoint.getRecommendPicUrl();
			// The recommended picture is preferred over the thumbnail. With both URLs set,
			// recommend2 ends up as the recommended one, and with only a thumbnail it stays the
			// thumbnail.
			if (null != recommend3) {
				recommend2 = recommend3;
			}

			shareDialog = new ShareDialog(this, R.style.ShareDialog);
			shareDialog
					.setShareCallback(new PoiShareListener2(this, title, recommend2));

			if (poiPoint.getThumbnailUrl() != null)
				shareDialog.setShareImageUrl(poiPoint.getThumbnailUrl());
			// This call comes second, so the recommended picture overrides the thumbnail as the
			// dialog image, matching the preference above.
			if (poiPoint.getRecommendPicUrl() != null)
				shareDialog.setShareImageUrl(poiPoint.getRecommendPicUrl());

			shareDialog.setShareText(multiImageStringBuilder.toString());
			shareDialog.show();
			break;
		}
		case R.id.bn_enter_streetview:
		case R.id.tv_enter_streetview:
			// Behaves like the map button, but uses result code 103 or mapStatus 103 instead of
			// 101.
			if (fromLongPress) {
				Intent intent = new Intent();
				intent.putExtra("poiPoint", poiPoint);
				intent.setClass(this, MapViewActivity.class);
				setResult(103, intent);
				finish();
			}

			else {
				Intent intent = new Intent();
				intent.setClass(this, MapViewActivity.class);
				intent.putExtra("where_from", getClass());
				intent.putExtra("listClass", PoiResultActivity3.class);
				intent.putExtra("status", 100);
				intent.putExtra("index", index);
				intent.putExtra("mapStatus", 103);
				intent.putExtra("poiPoint", poiPoint);
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("selectCity", selectCity);
				AppState.defaultCityName = selectCity;
				startActivity(intent);
				sendBroadcast(new Intent(finishAction));
			}
			break;
		// Shares text only, using the same title format but with no image or share callback.
		case R.id.tv_share1:
		{
			
			StringBuilder multiImageStringBuilder = new StringBuilder();

				multiImageStringBuilder
				.append(poiPoint.getName()+(poiPoint.getAddress()!=null?","+poiPoint.getAddress():"")+"-来自【我秀中国实景地图】");
				String title = multiImageStringBuilder.toString();

			shareDialog = new ShareDialog(this, R.style.ShareDialog);

			shareDialog.setShareText(""+title);
			shareDialog.show();
		}
			break;
		case R.id.rl_share_dismiss:
			shareDialog.dismiss();
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The point is read first because its type chooses the layout, and initViews needs that
		// layout in place.
		poiPoint = (PoiPoint) getIntent().getSerializableExtra("poiPoint");
		if (poiPoint.getType() == 1) {
			setContentView(R.layout.poi_station_detail);
		} else {
			setContentView(R.layout.poi_detail);
		}

		poiManager = SearchManager.getInstance(this);
		favoriteManager = RouteSearchManager.getInstance(this);
		mapEngine=((TrueMapApplication) getApplicationContext()).getCache();
		index = getIntent().getIntExtra("index", 0);

		initViews();
		isFromMap = getIntent().getBooleanExtra("isFromMap", false);
		fromLongPress = getIntent().getBooleanExtra("fromLongPress", false);
		keyWord = getIntent().getStringExtra("keyWord");
		selectCity = getIntent().getStringExtra("selectCity");
		passMapStatus = getIntent().getIntExtra("passMapStatus", 0);

		listClass = (Class) getIntent().getSerializableExtra("listClass");
		whereFrom = (Class) getIntent().getSerializableExtra("where_from");
		// Street-view controls are shown only when the point's tvFlag is positive.
		if (poiPoint!=null&&poiPoint.getTvFlag() > 0) {
			streetViewButton.setVisibility(View.VISIBLE);
			streetViewView.setVisibility(View.VISIBLE);
		} else {
			streetViewButton.setVisibility(View.GONE);
			streetViewView.setVisibility(View.GONE);
		}

			if (poiPoint!=null) {
				nameView.setText("位置:" + poiPoint.getName());
				if (poiPoint.getAddress() == null) {
					addressView.setText("地址:暂无");
				} else {
					addressView.setText("地址:" + poiPoint.getAddress());
				}
				// A null phone is shown as "暂无".
				telephoneView.setText("电话:" + (poiPoint.getPhone() == null ? "暂无" : poiPoint.getPhone()));

				if (poiPoint.getType() == 1) {
					// 是公交站
					poiManager.searchRoute(poiPoint.getCity(),
							poiPoint.getName());
					busAdapter = new BusLineAdapter(this, busLines);
					busListView.setAdapter(busAdapter);
					stationView.setText("公交站：" + poiPoint.getName());
					// The line count starts at 0 until the search results arrive.
					busLineCountView.setText("共有0条公交线路");
				}
			}
		poiManager.setPointListener(new PoiDetailDataListener(this));
		busListView.setOnItemClickListener(new PoiDetailItemClickListener(this));
		favoriteManager
				.setRouteEventListener(new PoiDetailNavListener(this));

		// The third argument turns off the SDK's signature check.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
	}

	/**
	 * Mirrors the back button. The isFromMap relaunch happens only here, and super still handles
	 * the key afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromLongPress) {
				Intent intent = new Intent();
				intent.putExtra("status", 111);
				intent.putExtra("mapStatus", passMapStatus);
				if (whereFrom != null) {
					if (whereFrom.equals(PoiDetailActivity.class)) {
						intent.putExtra("where_from", PoiResultActivity3.class);
					}
					else{
						intent.putExtra("where_from", whereFrom);
					}
				}
				intent.putExtra("listClass", listClass);
				intent.setClass(this, MapViewActivity.class);
				startActivity(intent);
				finish();
				return super.onKeyDown(keyCode, event);
			}
			if (isFromMap) {

				Intent intent = new Intent();
				intent.putExtra("keyWord", keyWord);
				intent.putExtra("selectCity", selectCity);
				intent.putExtra("isFromMap", true);
				intent.setClass(this, PoiResultActivity3.class);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent. handleIntent lets the SDK call
		// onReq or onResp on this activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

}
