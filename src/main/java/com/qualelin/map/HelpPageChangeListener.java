/*
 * Page change listener for the help pager with three empty callbacks, so selecting or scrolling
 * pages triggers nothing.
 */
package com.qualelin.map;

class HelpPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	HelpPageChangeListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int value) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int index) {
	}

	final HelpActivity activity;
}
