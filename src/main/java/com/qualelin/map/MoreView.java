/*
 * Builds the "more" panel for MapViewActivity by inflating activity_more into itself, wiring each
 * row's click to this view and restoring the keep-screen-on check box. Clicks are routed in
 * onClick by comparing the clicked view with the fields bound in bindViews, and most rows simply
 * start another activity. The check box shares the "keep-screen-on" preference and the activity's
 * wake lock with ScreenWakeCheckListener.
 */
package com.qualelin.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelin.map.location.WeiboShareHelper;

/**
 * 
 * 更多界面视图
 * 
 */
public class MoreView extends ViewBase implements View.OnClickListener {

	private LayoutInflater inflater;
	private LinearLayout rootLayout;

	MapViewActivity activity;

	private TextView feedbackView;
	private TextView aboutView;
	private TextView changeCityView;
	private TextView favoriteView;

	private TextView helpView;
	private TextView clearResultView;
	private Button mainMenuButton;

	private TextView testView;

	/**
	 * Read by ScreenWakeCheckListener, which acquires and releases it; it stays null until the
	 * constructor assigns it.
	 */
	PowerManager.WakeLock wakeLock;
	private CheckBox screenWakeCheckBox;

	public MoreView(Context context, Bundle savedInstanceState) {

		super(context);
		// The context must be a MapViewActivity or this cast throws ClassCastException; every
		// click handler and the wake-lock logic go through this reference.
		this.activity = (MapViewActivity) context;

		this.inflater = LayoutInflater.from(activity);
		// Inflating with a null parent drops the layout root's own layout params, so the root is
		// added with explicit MATCH_PARENT params to fill this view.
		this.rootLayout = (LinearLayout) inflater.inflate(R.layout.activity_more, null);
		this.addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		bindViews();

		// The wake lock has to exist before setChecked below, because the check listener does
		// nothing while wakeLock is null. It is the map screen's own lock, so opening the panel
		// again takes no new lock.
		wakeLock = activity.getWakeLock();

		// A missing preference defaults to true, so on first run the box comes up checked.
		boolean keepScreenOn = activity.getSharedPreferences("keep-screen-on", Context.MODE_PRIVATE).getBoolean("checked", true);
		// setChecked calls ScreenWakeCheckListener only when the value differs from the box's
		// current state, so the lock is acquired here only in that case.
		screenWakeCheckBox.setChecked(keepScreenOn);
		
		// Checked status
		boolean seriesVisionState = activity.getSharedPreferences("sequence-vision", Context.MODE_PRIVATE).getBoolean("checked",
				false);
	}

	private void bindViews() {

		changeCityView = (TextView) rootLayout.findViewById(R.id.tv_change_city);
		favoriteView = (TextView) rootLayout.findViewById(R.id.tv_favorite);

		screenWakeCheckBox = (CheckBox) rootLayout.findViewById(R.id.cb_screen_wakeup);

		clearResultView = (TextView) rootLayout.findViewById(R.id.tv_clear_result);

		helpView = (TextView) rootLayout.findViewById(R.id.tv_help);
		aboutView = (TextView) rootLayout.findViewById(R.id.tv_about);
		feedbackView = (TextView) rootLayout.findViewById(R.id.tv_user_feedback);

		mainMenuButton = (Button) rootLayout.findViewById(R.id.bn_main_menu);

		changeCityView.setOnClickListener(this);
		favoriteView.setOnClickListener(this);
		clearResultView.setOnClickListener(this);

		helpView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);

		mainMenuButton.setOnClickListener(this);

		screenWakeCheckBox.setOnCheckedChangeListener(new ScreenWakeCheckListener(this));

	}

	@Override
	public void refresh() {

	}

	@Override
	public void restoreState(Bundle savedInstanceState) {

	}

	@Override
	public void dismissProgress() {

	}

	@Override
	public void onClick(View v) {

		// Views are matched by reference against the fields from bindViews; a click from any other
		// view falls through every branch and does nothing.
		if (v == changeCityView) {
			Intent intent = new Intent();
			intent.setClass(activity, ChangeCityActivity.class);
			activity.startActivity(intent);

		} else if (v == favoriteView) {
			Intent intent = new Intent();
			intent.setClass(activity, FavoriteActivity.class);
			activity.startActivity(intent);

		} else if (v == clearResultView) {
			Intent intent = new Intent();
			intent.setClass(activity, HistoryAndCacheActivity.class);
			activity.startActivity(intent);

		} else if (v == testView) {
			WeiboShareHelper weiboShareHelper = new WeiboShareHelper(activity);
			weiboShareHelper.share("lalala", "lllll");

		} else if (v == helpView) {
			Intent intent = new Intent();
			intent.setClass(activity, HelpActivity.class);
			activity.startActivity(intent);

		} else if (v == aboutView) {

			Intent intent = new Intent();
			intent.setClass(activity, AboutActivity.class);
			activity.startActivity(intent);

		} else if (v == feedbackView) {

			Intent intent = new Intent();
			intent.setClass(activity, UserFeedbackActivity.class);
			activity.startActivity(intent);

		} else if (v == mainMenuButton) {

			// The main menu button starts no activity; it asks the hosting activity to toggle its
			// menu.
			activity.toggleMenu();

		}

	}
}
