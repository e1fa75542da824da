/*
 * Serves a list of prebuilt views as pager pages for the detail screen. Each view is its own page
 * key: it is added to the pager when its page is created and removed by index when destroyed. No
 * page state is saved or restored.
 */
package com.qualelin.map;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 适配
 *
 */
class PoiDetailPagerAdapter extends PagerAdapter {
	/** SearchFromPoiDetailActivity */
	final SearchFromPoiDetailActivity activity;

	/** 页面集合 */
	public List<View> views;

	/**
	 * 构造
	 *
	 * @param activity
	 * @param views
	 */
	public PoiDetailPagerAdapter(SearchFromPoiDetailActivity activity,
			List<View> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public int getCount() {
		// The page count follows the list's current size, so a changed list needs
		// notifyDataSetChanged before the pager sees it.
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int index) {
		((ViewPager) container).addView(views.get(index), 0);
		// The view itself is returned as the key, which is why isViewFromObject compares by
		// identity.
		return views.get(index);
	}

	@Override
	public void destroyItem(View container, int index, Object object) {
		((ViewPager) container).removeView(views.get(index));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means there is nothing for restoreState to read back.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}
} // end class PoiDetailPagerAdapter
