/*
 * List view that reports its scroll edges through ScrollEdgeCheck: it never reports being at the
 * top, and it reports being at the bottom once the last adapter item is the last visible row.
 */
package com.qualelin.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BshSOListView extends ListView implements ScrollEdgeCheck {

	public BshSOListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BshSOListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BshSOListView(Context context) {
		super(context);
	}

	@Override
	public boolean isAtTop() {
		return false;
	}

	@Override
	public boolean isAtBottom() {
		return (getCount() - 1 == getLastVisiblePosition());
	}
}
