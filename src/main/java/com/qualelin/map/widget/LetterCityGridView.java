/*
 * Grid view that measures itself tall enough to show every item, for use inside a scrolling parent
 * where a normal grid would collapse or scroll by itself.
 */
package com.qualelin.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class LetterCityGridView extends GridView {
    public LetterCityGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LetterCityGridView(Context context) {
        super(context);
    }

    public LetterCityGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec uses the largest size a MeasureSpec can hold, and AT_MOST lets the grid
        // take as much of it as its rows need.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));

    }

}
