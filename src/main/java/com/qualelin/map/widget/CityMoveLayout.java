/*
 * Linear layout that keeps its own laid-out height in a private field after every layout pass.
 */
package com.qualelin.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CityMoveLayout extends LinearLayout {

    private int layoutHeight;

    public CityMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The height is the span the parent assigned, e.g. top 100 and bottom 400 give 300.
        layoutHeight = b - t;
    }

}
