/*
 * Lets a layout ask for each position's span and place its child view.
 */
package com.qualelin.map.widget;

import android.view.View;

public interface ChildLayoutHelper {
	public int getSpan(int position);

	public void placeChild(View child, int position);
}
