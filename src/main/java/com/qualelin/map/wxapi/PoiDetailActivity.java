/*
 * Shows the details of one point of interest passed in the launch intent and acts as the hub for
 * what can be done with it: going back to the map or result list, searching around it, routing
 * from or to it, saving it as a favorite and sharing it through WeChat. Intent extras such as
 * fromLongPress, fromMap, where_from and listClass are read once in onCreate and echoed into the
 * outgoing intents, so later screens can return along the same path. For a bus station, the
 * listener classes in this package share this activity's package-private fields to fill the bus
 * line list and open a chosen line. WeChat callbacks arrive through handleIntent in onCreate and
 * onNewIntent.
 */
package com.qualelin.map.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.map.ActivityBase;
import com.qualelin.map.MapViewActivity;
import com.qualelin.map.PoiResultActivity3;
import com.qualelin.map.R;
import com.qualelin.map.RouteFromPoiDetailActivity;
import com.qualelin.map.SearchFromPoiDetailActivity;
import com.qualelin.map.TrueMapApplication;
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
import java.util.List;

public class PoiDetailActivity extends ActivityBase implements View.OnClickListener,
        IWXAPIEventHandler {
    private Button backButton;
    private TextView shareView;
    private ImageButton aroundButton, setStartButton, setDestButton,
            collectButton;
    private Button mapButton;
    private Button streetViewButton;
    private TextView enterStreetViewView;
    /**
     * Image cache read by WeChatShareAction, which attaches a thumbnail only when the cache
     * already holds the picture.
     */
    TileCache imageFetcher;
    private TextView nameView, addressView, telephoneView, titleView, shareTextView;
    /**
     * Shared with the listener classes, which read it to build favorites, share messages and
     * follow-up intents.
     */
    PoiPoint poiPoint;
    /**
     * Set when opened from the map; back then reopens the result list with isFromMap.
     */
    private boolean fromMap;
    /**
     * Screen that opened this one, passed on as where_from; when it is this class itself, back
     * sends the result list class instead.
     */
    private Class whereFromClass;
    private Class listClass;
    /**
     * Map state read from passMapStatus and handed on as mapStatus or passMapStatus in outgoing
     * intents.
     */
    private int mapStatus;
    /**
     * Set when the point came from a long press on the map; it is checked before fromMap in the
     * back handling, and it makes the map and street view buttons return a result instead of
     * starting a new map screen.
     */
    private boolean fromLongPress;
    private ShareDialog shareDialog;

    /**
     * Position of the point in the result list, passed to the map as index.
     */
    private int selectedIndex;
    private ListView busListView;
    TextView busLineCountView;
    SearchManager busLineRepository;
    RouteSearchManager busLineSearcher;
    BusLineAdapter busLineAdapter;
    /**
     * Backing list of busLineAdapter; BusLineUpdateListener refills it in place and
     * BusLineClickListener reads it by position.
     */
    List<String> busLineNames = new ArrayList<String>();
    private TextView stationView;

    String keyWord;
    /**
     * City used for searches; it starts from the intent and, if still null, BusLineClickListener
     * fills it from the point's city.
     */
    String selectCity;
    /**
     * Created lazily on the first bus line tap and dismissed by BusLineReadyListener.
     */
    LoadingDialog loadingDialog;
    /**
     * Created in onCreate; WeChatShareAction sends through it, and handleIntent uses it to deliver
     * responses to onReq and onResp.
     */
    IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递信息
        poiPoint = (PoiPoint) getIntent().getSerializableExtra("poiPoint");
        // A missing poiPoint gets the plain layout, and its fields stay empty
        if (poiPoint != null && poiPoint.getType() == 1) {
            // Type 1 points get the station layout, which holds the bus line list and the station
            // views used below.
            setContentView(R.layout.poi_station_detail);
        } else {
            setContentView(R.layout.poi_detail);
        }

        // Both managers come from getInstance, so the listeners set on them are shared with other
        // screens that use them; see onResume.
        busLineRepository = SearchManager.getInstance(this);
        busLineSearcher = RouteSearchManager.getInstance(this);
        imageFetcher = ((TrueMapApplication) getApplication()).getCache();
        selectedIndex = getIntent().getIntExtra("index", 0);

        // 绑定布局中的组件
        bindViews();
        // These extras fall back to false, 0 or null when absent, and they are forwarded in the
        // intents built in onClick and onKeyDown.
        fromMap = getIntent().getBooleanExtra("isFromMap", false);
        fromLongPress = getIntent().getBooleanExtra("fromLongPress", false);
        keyWord = getIntent().getStringExtra("keyWord");
        selectCity = getIntent().getStringExtra("selectCity");
        mapStatus = getIntent().getIntExtra("passMapStatus", 0);

        listClass = (Class) getIntent().getSerializableExtra("listClass");
        whereFromClass = (Class) getIntent().getSerializableExtra("where_from");

        if (listClass == null) {
            Log.i("apaida", "7");
        }
        // Street view controls appear only when the point's tvFlag is positive; a null point hides
        // them.
        if (poiPoint != null && poiPoint.getTvFlag() > 0) {
            streetViewButton.setVisibility(View.VISIBLE);
            enterStreetViewView.setVisibility(View.VISIBLE);
        } else {
            streetViewButton.setVisibility(View.GONE);
            enterStreetViewView.setVisibility(View.GONE);
        }
        // 更新地址名称、详细地址、电话
        if (poiPoint != null) {
            nameView.setText("位置:" + poiPoint.getName());

            // A null address or phone shows "暂无" instead of the text "null".
            if (poiPoint.getAddress() == null) {
                addressView.setText("地址:" + "暂无");
            } else {
                addressView.setText("地址:" + poiPoint.getAddress());
            }
            telephoneView.setText("电话:" + (poiPoint.getPhone() == null ? "暂无" : poiPoint.getPhone()));
            if (poiPoint.getType() == 1) {
                // Starts the station's route lookup; results reach the list through
                // BusLineUpdateListener, and the count reads zero until then.
                busLineRepository.searchRoute(poiPoint.getCity(),
                        poiPoint.getName());
                busLineAdapter = new BusLineAdapter(this, busLineNames);
                busListView.setAdapter(busLineAdapter);
                stationView.setText("公交站：" + poiPoint.getName());
                busLineCountView.setText("共有0条公交线路");
            }
        }
        // Registered for every point, not only stations, on the shared repository.
        busLineRepository.setRouteListener(new BusLineUpdateListener(this));

        busListView.setOnItemClickListener(new BusLineClickListener(this));

        busLineSearcher.setStateListener(new BusLineReadyListener(this));
        // The API object must exist before handleIntent is called here and in onNewIntent, which
        // routes a WeChat callback intent to onReq or onResp.
        wxApi = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(this.getIntent(), this);
    }

    /**
     * The route screens opened from here set or clear the shared manager's state listener, so it
     * is set again whenever this screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        busLineSearcher.setStateListener(new BusLineReadyListener(this));
    }

    /**
     * Looks up each view by id and points the clickable ones at onClick; it runs after
     * setContentView, so the lookups go to whichever layout was chosen.
     */
    private void bindViews() {
        shareTextView = (TextView) findViewById(R.id.tv_share1);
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
        enterStreetViewView = (TextView) findViewById(R.id.tv_enter_streetview);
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
        enterStreetViewView.setOnClickListener(this);
        // tv_share1 is only wired when the chosen layout contains it.
        if (shareTextView != null) {
            shareTextView.setOnClickListener(this);
        }
    }

    // 收藏按钮对应的点击事件
    private void showCollectDialog() {

        // Builds the collect dialog and, when the point has a name, attaches the clear, save and
        // cancel listeners.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View v = getLayoutInflater().inflate(R.layout.collect_change_name_dialog, null);
        alertDialog.setView(v);
        alertDialog.show();
        // The window content is replaced after show(), because showing an AlertDialog installs its
        // own layout, which would otherwise cover collect_dialog.
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.collect_dialog);
        EditText et = (EditText) window.findViewById(R.id.et_dialog);
        // A null name leaves the field empty, which the test below treats as data still loading.
        et.setText(poiPoint.getName());
        Button btnDel = (Button) window.findViewById(R.id.btn_del);
        Button btnOk = (Button) window.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);

        // With an empty name no listener is attached, so the dialog's buttons do nothing.
        if (et.getText().toString().length() == 0 && "".equals(et.getText().toString())) {
            Toast.makeText(this, "数据获取中", Toast.LENGTH_SHORT).show();
        } else {

            btnDel.setOnClickListener(new ClearTextListener(this, et));
            btnOk.setOnClickListener(new FavoriteSaveListener(this, et, alertDialog));
            btnCancel.setOnClickListener(new DismissDialogListener(this, alertDialog));
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("req", "aaa");

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("req", "aaa1");
        Toast.makeText(PoiDetailActivity.this, "发送成功", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests resultCode only, so any child that finishes with 10 closes this screen,
        // whatever requestCode was used.
        switch (resultCode) {
            case 10:
                // 完成之后关闭当前页面
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮的点击事件
            case R.id.bn_back:
                // fromLongPress wins over fromMap: the long-press path returns to the map with
                // status 111 and breaks out before the finish below.
                if (fromLongPress) {
                    Intent intent = new Intent();
                    intent.putExtra("status", 111);
                    intent.putExtra("mapStatus", mapStatus);
                    intent.putExtra("listClass", listClass);
                    if (whereFromClass != null) {
                        // A where_from of this class itself is swapped for PoiResultActivity3; a
                        // null where_from is left out of the intent.
                        if (whereFromClass.equals(PoiDetailActivity.class)) {
                            intent.putExtra("where_from", PoiResultActivity3.class);
                        } else {
                            intent.putExtra("where_from", whereFromClass);
                        }

                    }
                    intent.setClass(PoiDetailActivity.this,
                            MapViewActivity.class);
                    startActivity(intent);
                    this.finish();
                    break;
                } else if (fromMap) {

                    // From the map, the result list is reopened with the same keyword and city;
                    // with neither flag set, the screen simply finishes.
                    Intent intent = new Intent();
                    intent.putExtra("keyWord", keyWord);
                    intent.putExtra("selectCity", selectCity);
                    intent.putExtra("isFromMap", true);
                    intent.setClass(PoiDetailActivity.this,
                            PoiResultActivity3.class);
                    startActivity(intent);
                }

                this.finish();
                break;

            // 地图按钮的点击事件
            case R.id.bn_map:
                // After a long press, the point is handed back as result 101 instead of starting a
                // new map screen; street view does the same with 103.
                if (fromLongPress) {
                    Log.i("poidetail", "da");
                    Intent intent = new Intent();
                    intent.putExtra("poiPoint", poiPoint);
                    intent.setClass(PoiDetailActivity.this,
                            MapViewActivity.class);
                    PoiDetailActivity.this.setResult(101, intent);
                    PoiDetailActivity.this.finish();
                    break;
                } else {

                    // Otherwise a fresh map screen is started with status 100 and mapStatus 101,
                    // carrying selectedIndex and PoiResultActivity3 as listClass.
                    Intent intent = new Intent();
                    intent.setClass(PoiDetailActivity.this,
                            MapViewActivity.class);
                    intent.putExtra("where_from", this.getClass());
                    intent.putExtra("listClass", PoiResultActivity3.class);
                    intent.putExtra("status", 100);
                    intent.putExtra("index", selectedIndex);
                    intent.putExtra("mapStatus", 101);
                    intent.putExtra("poiPoint", poiPoint);
                    intent.putExtra("keyWord", keyWord);
                    intent.putExtra("selectCity", selectCity);
                    // The selected city is also written to the static AppState.defaultCityName
                    // before the map starts.
                    AppState.defaultCityName = selectCity;
                    startActivity(intent);
                    sendBroadcast(new Intent(finishAction));

                    break;
                }

            // 周边搜索按钮的点击事件
            case R.id.ib_around:
                Intent intent3 = new Intent();
                // With no point, only the navigation extras are sent; the city sent is the point's
                // own, not selectCity.
                if (poiPoint != null) {
                    intent3.putExtra("status", 107);
                    intent3.putExtra("poiPoint", poiPoint);
                    intent3.putExtra("keyWord", keyWord);
                    intent3.putExtra("selectCity", poiPoint.getCity());
                }

                intent3.putExtra("where_from", whereFromClass);
                intent3.putExtra("listClass", listClass);
                intent3.putExtra("passMapStatus", mapStatus);
                intent3.putExtra("fromLongPress", fromLongPress);
                intent3.putExtra("isFromPoiDetail", true);
                intent3.setClass(PoiDetailActivity.this,
                        SearchFromPoiDetailActivity.class);
                // This second where_from replaces the one put above, so the search screen receives
                // PoiDetailActivity as where_from.
                intent3.putExtra("where_from", this.getClass());
                startActivity(intent3);
                break;

            // 设到起点按钮的点击事件
            case R.id.ib_set_start:
                // The point goes out both as startPoiPoint and as poiPoint, with status 108;
                // ib_set_dest differs only in using destPoiPoint.
                Intent intent4 = new Intent();
                intent4.putExtra("startPoiPoint", poiPoint);
                intent4.putExtra("poiPoint", poiPoint);
                intent4.putExtra("keyWord", keyWord);
                intent4.putExtra("fromLongPress", fromLongPress);
                intent4.putExtra("passMapStatus", mapStatus);

                intent4.putExtra("where_from", whereFromClass);
                intent4.putExtra("listClass", listClass);
                intent4.putExtra("status", 108);
                intent4.setClass(PoiDetailActivity.this,
                        RouteFromPoiDetailActivity.class);
                // As in ib_around, this replaces whereFromClass in where_from.
                intent4.putExtra("where_from", this.getClass());
                startActivity(intent4);
                break;

            // 设到终点击按钮的点击事件
            case R.id.ib_set_dest:

                Intent intent5 = new Intent();
                intent5.putExtra("destPoiPoint", poiPoint);
                intent5.putExtra("poiPoint", poiPoint);
                intent5.putExtra("keyWord", keyWord);
                intent5.putExtra("fromLongPress", fromLongPress);

                intent5.putExtra("where_from", whereFromClass);
                intent5.putExtra("listClass", listClass);
                intent5.putExtra("status", 108);
                intent5.setClass(PoiDetailActivity.this,
                        RouteFromPoiDetailActivity.class);
                intent5.putExtra("passMapStatus", mapStatus);
                intent5.putExtra("where_from", this.getClass());
                startActivity(intent5);
                break;

            // 收藏按钮的点击事件
            case R.id.ib_collect:
                showCollectDialog();
                break;
            case R.id.tv_share:
                // Share text is the name, an optional ",address", then the app tag; for example,
                // name "Park" with no address gives "Park-来自【示例地图】".
                StringBuilder b = new StringBuilder();
                if (poiPoint.getAddress() != null) {
                    b.append(poiPoint.getName() + "," + poiPoint.getAddress() + "-" + "来自【示例地图】");
                } else {
                    b.append(poiPoint.getName() + "-" + "来自【示例地图】");
                }
                String imageUrl = null;
                if (poiPoint.getThumbnailUrl() != null) {//缩略图
                    imageUrl = poiPoint.getThumbnailUrl();
                } else {
                    imageUrl = null;
                }

                // The recommended picture overrides the thumbnail, both for the WeChat thumbnail
                // and, through the second setShareImageUrl call, for the dialog image.
                if (poiPoint.getRecommendPicUrl() != null) {//推荐图
                    imageUrl = poiPoint.getRecommendPicUrl();
                }
                shareDialog = new ShareDialog(this, R.style.ShareDialog);
                // WeChatShareAction receives the text as its title and runs when the dialog
                // invokes its share callback.
                shareDialog.setShareCallback(new WeChatShareAction(this, b.toString(), imageUrl));
                if (poiPoint.getThumbnailUrl() != null) {

                    shareDialog.setShareImageUrl(poiPoint.getThumbnailUrl());
                }
                if (poiPoint.getRecommendPicUrl() != null) {
                    shareDialog.setShareImageUrl(poiPoint.getRecommendPicUrl());
                }
                shareDialog.setShareText(b.toString());
                shareDialog.show();

                break;

            case R.id.bn_enter_streetview:
            case R.id.tv_enter_streetview:
                // Street view mirrors the map button, with 103 in place of 101 both as result code
                // and as mapStatus.
                if (fromLongPress) {

                    Intent intent1 = new Intent();
                    intent1.putExtra("poiPoint", poiPoint);
                    intent1.setClass(PoiDetailActivity.this,
                            MapViewActivity.class);
                    PoiDetailActivity.this.setResult(103, intent1);
                    this.finish();
                    break;
                }

                Intent intent1 = new Intent();
                intent1.setClass(PoiDetailActivity.this,
                        MapViewActivity.class);
                intent1.putExtra("where_from", this.getClass());
                intent1.putExtra("listClass", PoiResultActivity3.class);
                intent1.putExtra("status", 100);
                intent1.putExtra("index", selectedIndex);
                intent1.putExtra("mapStatus", 103);
                intent1.putExtra("poiPoint", poiPoint);
                intent1.putExtra("keyWord", keyWord);
                intent1.putExtra("selectCity", selectCity);
                AppState.defaultCityName = selectCity;
                startActivity(intent1);
                sendBroadcast(new Intent(finishAction));
                break;
            case R.id.tv_share1:
                StringBuilder b2 = new StringBuilder();

                // This variant builds the same text in one expression and sets no image or share
                // callback.
                b2.append(poiPoint.getName() + (poiPoint.getAddress() != null ? "," + poiPoint.getAddress() : "") + "-" + "来自【示例地图】");
                shareDialog = new ShareDialog(this, R.style.ShareDialog);
                shareDialog.setShareText("" + b2.toString());
                shareDialog.show();

                break;
            case R.id.rl_share_dismiss:
                shareDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button's routing, except that after finishing it still
        // passes the key to super; with neither flag set, super handles back alone.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromLongPress) {
                Intent intent = new Intent();
                intent.putExtra("status", 111);
                intent.putExtra("mapStatus", mapStatus);
                if (whereFromClass != null) {
                    if (whereFromClass.equals(PoiDetailActivity.class)) {
                        intent.putExtra("where_from", PoiResultActivity3.class);
                    } else {
                        intent.putExtra("where_from", whereFromClass);
                    }
                }
                intent.putExtra("listClass", listClass);
                intent.setClass(PoiDetailActivity.this, MapViewActivity.class);
                startActivity(intent);
                this.finish();
                return super.onKeyDown(keyCode, event);
            }
            if (fromMap) {

                Intent intent = new Intent();
                intent.putExtra("keyWord", keyWord);
                intent.putExtra("selectCity", selectCity);
                intent.putExtra("isFromMap", true);
                intent.setClass(PoiDetailActivity.this, PoiResultActivity3.class);
                startActivity(intent);
                this.finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and handleIntent passes it
        // to WeChat for a possible callback to onReq or onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // Transaction id for WeChat requests; the type is not used
    String timestamp(String type) {
        return String.valueOf(System.currentTimeMillis());
    }
}
