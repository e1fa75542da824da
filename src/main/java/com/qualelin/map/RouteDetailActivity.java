/*
 * Shows the route currently held by the shared RouteSearchManager: a summary line with its
 * distance and time, and a list of its route points rendered with the app's TileCache. The three
 * criteria tabs only restyle their backgrounds and do not reload or reorder the list. The overview
 * button opens MapViewActivity with the route extra set.
 */
package com.qualelin.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualelin.map.adapter.RoutePointAdapter;
import com.qualelin.map.cache.TileCache;
import com.qualelin.map.entity.RouteEntity;
import com.qualelin.map.entity.RoutePoint;
import com.qualelin.map.location.RouteSearchManager;

import java.util.List;

public class RouteDetailActivity extends ActivityBase implements
		View.OnClickListener {

    /**
     * Only looks up views and wires the four buttons; the time text and the list are filled
     * afterwards in onCreate.
     */
    private void bindViews() {
        lessTimeButton = (Button) findViewById(R.id.bn_less_time);
        lessLossButton = (Button) findViewById(R.id.bn_less_loss);
        lessDistanceButton = (Button) findViewById(R.id.bn_less_distance);
        overviewButton = (Button) findViewById(R.id.bn_overview);
        timeView = (TextView) findViewById(R.id.tv_time);
        detailList = (ListView) findViewById(R.id.lv_route_detail);
        lessTimeButton.setOnClickListener(this);
        lessLossButton.setOnClickListener(this);
        lessDistanceButton.setOnClickListener(this);
        overviewButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each tab sets all three backgrounds so exactly one looks selected. The middle tab uses
        // its right-joined drawable when the left tab is selected and its left-joined one when the
        // right tab is.
        switch (v.getId()) {
            case R.id.bn_less_time:
                lessTimeButton
                        .setBackgroundResource(R.drawable.tabbar_bottom_selected_left);
                lessLossButton
                        .setBackgroundResource(R.drawable.tabbar_bottom_unselected_middle_right);
                lessDistanceButton
                        .setBackgroundResource(R.drawable.tabbar_bottom_unselected_right);
                break;
            case R.id.bn_less_loss:
                lessTimeButton
                        .setBackgroundResource(R.drawable.tabbar_bottom_unselected_left);
                lessLossButton
                        .setBackgroundResource(R.drawable.tabbar_bottom_selected_middle);
                lessDistanceButton
                        .setBackgroundResource(R.drawable.tabbar_bottom_unselected_right);
                break;
            case R.id.bn_less_distance:
                lessTimeButton
                        .setBackgroundResource(R.drawable.tabbar_bottom_unselected_left);
                lessLossButton
                        .setBackgroundResource(R.drawable.tabbar_bottom_unselected_middle_left);
                lessDistanceButton
                        .setBackgroundResource(R.drawable.tabbar_bottom_selected_right);
                break;
            case R.id.bn_overview:
                Intent mapIntent = new Intent();
                mapIntent.setClass(this, MapViewActivity.class);
                // Only the boolean "route" extra is sent; no route data travels with this intent.
                mapIntent.putExtra("route", true);
                startActivity(mapIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_detail);
        // The application's TileCache is read before bindViews and handed to the point adapter
        // below.
        appConfig = ((TrueMapApplication) getApplication()).getCache();

        bindViews();

        routeManager = RouteSearchManager.getInstance(this);
        // The route is used without a null check, so one must already be set on the manager before
        // this screen starts.
        routeEntity = routeManager.getCurrentRoute();
        // The summary shows the distance, then a comma, then the time.
        timeView.setText(routeEntity.getDistance() + ","
                + routeEntity.getTime());
        routePoints = routeEntity.getRoutePointList();
        detailAdapter = new RoutePointAdapter(this, routePoints, appConfig);
        detailList.setAdapter(detailAdapter);

    }

    private Button lessTimeButton;
    private Button lessLossButton;
    private Button lessDistanceButton;
    private Button overviewButton;
    private TextView timeView;
    private ListView detailList;
    private RoutePointAdapter detailAdapter;
    private RouteEntity routeEntity;
    private List<RoutePoint> routePoints;
    private TileCache appConfig;

    private RouteSearchManager routeManager;

}
