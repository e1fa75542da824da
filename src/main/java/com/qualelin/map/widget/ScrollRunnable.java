/*
 * Runs after LayoutListener has added the children. It scrolls the horizontal view right by
 * menuWidth, which moves the first child out of view to the left, and then makes both views
 * visible.
 */
package com.qualelin.map.widget;

import android.view.View;

class ScrollRunnable implements Runnable {
	final LayoutListener owner;

	ScrollRunnable(LayoutListener layoutListener) {
		owner = layoutListener;
	}

	@Override
	public void run() {
		owner.scrollView.scrollView.scrollBy(
				owner.scrollView.menuWidth, 0);
		owner.scrollView.scrollView.setVisibility(View.VISIBLE);
		owner.scrollView.contentContainer.setVisibility(View.VISIBLE);
	}
}
