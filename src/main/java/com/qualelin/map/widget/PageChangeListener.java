/*
 * Marker type extending the support ViewPager page change listener, adding no members.
 */
package com.qualelin.map.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageChangeListener extends OnPageChangeListener {
}
