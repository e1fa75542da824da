/*
 * Shows a full-screen MyGallery with no title bar, filled by a GalleryAdapter. It saves the
 * display size in static fields that MyGallery reads to decide whether an image is bigger than the
 * screen.
 */
package com.qualelin.dmi;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import unnamed.GalleryAdapter;

public class Main extends Activity implements View.OnTouchListener {
	/**
	 * Written at the end of onCreate; MyGallery reads them while scrolling and on touch release,
	 * so they stay 0 until onCreate has run.
	 */
	public static int screenWidth, screenHeight;
	private MyGallery gallery;
	float minScale = 0;
	float maxScale = 1;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//函数用于设定窗体显示的风格为无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置全屏显示，隐藏电池电量、时钟显示。
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The two-argument constructor is the one that builds the gallery's gesture detector and
		// touch listener.
		gallery = new MyGallery(this, null);
		setContentView(gallery);
		//去掉上下和水平的边缘渐隐效果
		gallery.setVerticalFadingEdgeEnabled(false); 
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setAdapter(new GalleryAdapter(this));
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

    @Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
