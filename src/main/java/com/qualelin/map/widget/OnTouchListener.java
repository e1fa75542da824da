/*
 * One-method touch callback that takes a MotionEvent and returns whether it was handled.
 */
package com.qualelin.map.widget;

import android.view.MotionEvent;

public interface OnTouchListener {

	public boolean onTouch(MotionEvent event);

}
