/*
 * Page-change listener for the detail screen's pager. All three callbacks are empty, so scrolling
 * or selecting a page changes no state on SearchFromPoiDetailActivity.
 */
package com.qualelin.map;

/**
 * 页面变化监控
 *
 */
class PoiDetailPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
	/** SearchFromPoiDetailActivity */
	final SearchFromPoiDetailActivity activity;

	/**
	 * 构造
	 *
	 * @param activity
	 */
	PoiDetailPageChangeListener(SearchFromPoiDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int value)
	{
	}

	@Override
	public void onPageScrollStateChanged(int value)
	{
	}

} // end class PoiDetailPageChangeListener
