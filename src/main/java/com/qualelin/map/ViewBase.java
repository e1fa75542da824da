package com.qualelin.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base for views swapped into the map screen; each subclass builds its layout as child 0.
 */
public abstract class ViewBase extends LinearLayout {

	public ViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewBase(Context context) {
		super(context);
	}

	public abstract void restoreState(Bundle savedInstanceState);

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Requires at least one child; only the first one is laid out, filling this view's
		// bounds.
		View child = getChildAt(0);
		child.layout(0, 0, r - l, b - t);
	}

	public abstract void refresh();

	public abstract void dismissProgress();

}
