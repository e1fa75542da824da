package com.qualelin.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The map screen's top layer; the panels are added to it and removed from it. Every touch on the
 * screen passes it first, and its listener sees each one.
 */
public class ContainerRelativeLayout extends RelativeLayout {

	private com.qualelin.map.widget.OnTouchListener touchListener;

	public ContainerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchListener(com.qualelin.map.widget.OnTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
		return super.dispatchTouchEvent(event);
	}
}
