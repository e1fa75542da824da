/*
 * Lets the user pick a start point or a destination point on a map and hands it back to the
 * caller. The map opens centred on the longitude and latitude extras at zoom 10, with a MapOverlay
 * whose events go to PickMapListener and a confirm button docked at the bottom centre. A location
 * listener is attached to the SearchManager in onResume and removed in onPause. Pressing confirm
 * returns poi as the activity result, tagged by isStart; until poi has been assigned, the button
 * only shows a toast.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelin.map.overlay.MapOverlay;
import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.PoiPairListener;
import com.qualelin.map.location.SearchManager;
import com.ellaza.android.maps.MapActivity;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.MapController;
import com.ellaza.android.maps.MyLocationOverlay;

public class PickMapViewActivity extends MapActivity implements OnClickListener {

    MapView mapView;
    MapController mapController;
    GeoPoint center;
    Button pickButton;
    private Button backButton;
    TextView cityView;
    /**
     * 覆盖物
     */
    private MapOverlay pickOverlay;
    MyLocationOverlay currentOverlay = null;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * POI的点信息
     */
    PoiPoint poi;
    /**
     * 标志位，true表示起点，false表示终点
     */
    boolean isStart;
    /**
     * 城市名称
     */
    private String city;
    /**
     * 应用定位
     */
    SearchManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_map);

        /**
         * 初始化定位模块
         */
        locationManager = SearchManager.getInstance(this);

        /**
         * 获取Bundle传递的经纬度
         */
        longitude = getIntent().getDoubleExtra("longitude", 0);
        // Missing extras default to 0, so without them the map centres on latitude 0, longitude 0.
        // isStart defaults to true.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        city = getIntent().getStringExtra("route-pick-city");
        isStart = getIntent().getBooleanExtra("isStart", true);

        /**
         * 初始化控件
         */
        mapView = (MapView) findViewById(R.id.mapView_pick);
        cityView = (TextView) findViewById(R.id.tv_city);
        backButton = (Button) findViewById(R.id.bn_back);
        cityView.setText(city);
        mapView.a(false);
        mapController = mapView.getController();
        // GeoPoint takes integer microdegrees, so latitude 31.2304 becomes 31230400. The cast
        // truncates toward zero, dropping anything finer than one millionth of a degree.
        center = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
        mapController.setCenter(center);
        mapController.setZoom(10);

        /**
         * 将覆盖物添加到MapView中
         */
        pickOverlay = new MapOverlay(this, mapView);
        mapView.getOverlays().add(pickOverlay);
        // The confirm button is created in code and added inside the MapView with no GeoPoint and
        // with bottom, horizontally centred gravity.
        pickButton = new Button(this);
        pickButton.setGravity(Gravity.CENTER);
        backButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        pickButton.setBackgroundResource(R.drawable.poi_detail);
        pickButton.setOnClickListener(this);
        mapView.addView(pickButton, new MapView.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                null,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        pickOverlay.setEventListener(new PickMapListener(this));
    }

    @Override
    public void onClick(View v) {
        // Both buttons route to this method and are told apart by identity.
        if (v == pickButton) {
            if (poi == null) {
                Toast.makeText(this, "位置信息还未找到，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // The result key and the extra name depend on isStart: "pickStart" with
                // startPoiPoint, or "pickDest" with destPoiPoint.
                if (isStart) {
                    intent.putExtra("key", "pickStart");
                    intent.putExtra("startPoiPoint", poi);
                } else {
                    intent.putExtra("key", "pickDest");
                    intent.putExtra("destPoiPoint", poi);
                }
                intent.setClass(PickMapViewActivity.this, MapViewActivity.class);
                setResult(RESULT_OK, intent);
                PickMapViewActivity.this.finish();
            }
        } else if (v == backButton) {
            PickMapViewActivity.this.finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键
            PickMapViewActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the listener here pairs with installing a new PickPoiListener in onResume, so a
        // listener tied to this activity is set only between onResume and onPause.
        locationManager.setPointListener((PoiPairListener) null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationManager.setPointListener(new PickPoiListener(this));
    }

}
