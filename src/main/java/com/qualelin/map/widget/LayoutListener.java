/*
 * Fills a horizontal menu container once its first layout pass ends. onGlobalLayout unregisters
 * itself and has the LayoutCallback refresh its offset. It then asks the callback for each child's
 * width and height, adds the child, and records the first child's width as menuWidth. A posted
 * ScrollRunnable then scrolls by that width and shows the views.
 */
package com.qualelin.map.widget;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MenuHorizontalScrollView scrollView;
	private ViewGroup container;
	private View[] childViews;
	private LayoutCallback layoutCallback;

	public LayoutListener(MenuHorizontalScrollView scrollView,
			ViewGroup container, View[] views, LayoutCallback listener) {
		this.scrollView = scrollView;
		this.container = container;
		childViews = views;
		layoutCallback = listener;
	}

	@Override
	public void onGlobalLayout() {
		// Removing the listener first makes this run once; a later layout pass would otherwise add
		// the same child views again.
		scrollView.scrollView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		// The offset must be updated before any computePosition call, because the sizes are
		// derived from it.
		layoutCallback.updateOffset();

		int containerWidth = scrollView.scrollView.getMeasuredWidth();
		int containerHeight = scrollView.scrollView.getMeasuredHeight();
		int[] dimensions = new int[2];
		// menuWidth is reset and then takes only child 0's width, which ScrollRunnable scrolls
		// past.
		scrollView.menuWidth = 0;

		for (int i = 0; i < childViews.length; i++) {
			layoutCallback.computePosition(i, containerWidth, containerHeight,
					dimensions);
			childViews[i].setVisibility(View.VISIBLE);
			container.addView(childViews[i], dimensions[0], dimensions[1]);

			if (i == 0) {
				scrollView.menuWidth += dimensions[0];
			}
		}

		// Posting defers the scroll and the reveal until after the layout that the added children
		// trigger.
		new Handler().post(new ScrollRunnable(this));
	}
}
