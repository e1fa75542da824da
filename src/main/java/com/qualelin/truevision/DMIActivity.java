/*
 * Records the default display's width and height in static fields when the activity is created,
 * and offers static helpers that pass a station id to StationParser to get a date or a string. The
 * touch listener consumes no events.
 */
package com.qualelin.truevision;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Date;

import unnamed.ActivityHandler;
import unnamed.StationParser;
import unnamed.StationService;

public class DMIActivity extends Activity implements View.OnTouchListener {

	/**
	 * Shared by all instances and set only in onCreate, so both read 0 until the first onCreate
	 * runs.
	 */
	public static int screenWidth, screenHeight;
	private float distance = 0;
	private float lastScale = 0f;
	private boolean dragging = false;
	private float scale = 1.0f;
	private String[] labels = new String[3];
	StationService helper = null;
	private Handler mHandler = new ActivityHandler(this);

    public static Date parseDate(String stationId){
    	
    	return StationParser.getDateByStationId(stationId);

   }
    public static String decode(String stationId){
    	return StationParser.getVidByStationId(stationId);
    }
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);      
    
      WindowManager w = getWindow().getWindowManager();
      Display d = w.getDefaultDisplay();
      screenWidth = d.getWidth();
      screenHeight = d.getHeight();
      
}
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event to the view's other handlers.
        return false;
}
}
