package com.qualelin.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SlidingLinearLayout extends LinearLayout {
	private float downX = -1;

	public SlidingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// downX is kept until the next ACTION_DOWN. Its initial value of -1 also counts as the
			// edge.
			downX = (int) ev.getRawX();
		}
		// touches starting at the left edge, or while the menu is open, are taken here
		if (downX < 20 || MenuHorizontalScrollView.menuOpen) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
