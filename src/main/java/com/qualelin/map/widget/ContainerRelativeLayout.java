package com.qualelin.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The map screen's top layer; the panels are added to it and removed from it.
 */
public class ContainerRelativeLayout extends RelativeLayout {

	public ContainerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
