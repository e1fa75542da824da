/*
 * Page-change listener set on the panel's page indicator. Every callback is empty, so switching
 * between the suggestion list and the around grid changes no panel state.
 */
package com.qualelin.map;

/**
 * 页面变化监控
 *
 */
class SearchPanelPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
	/** SearchPanelView */
	final SearchPanelView view;

	/**
	 * 构造
	 *
	 * @param view
	 */
	SearchPanelPageChangeListener(SearchPanelView view)
	{
		this.view = view;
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

} // end class SearchPanelPageChangeListener
