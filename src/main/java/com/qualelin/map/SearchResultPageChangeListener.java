/*
 * Page-change listener for the result screen's pager. Its three callbacks are empty, so page
 * movement changes nothing on SearchResultActivity.
 */
package com.qualelin.map;

/**
 * 页面变化监控
 * 
 */
class SearchResultPageChangeListener implements
		android.support.v4.view.ViewPager.OnPageChangeListener {
	/** SearchResultActivity */
	final SearchResultActivity activity;

	/**
	 * 构造
	 * 
	 * @param activity
	 */
	SearchResultPageChangeListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int value) {
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}

} // end class SearchResultPageChangeListener
