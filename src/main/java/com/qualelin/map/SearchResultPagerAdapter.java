/*
 * Pager adapter serving a list of prebuilt views for the result screen. Each view is its own page
 * key: it is added to the pager on creation and removed by index on destruction. No page state is
 * saved or restored.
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
public class SearchResultPagerAdapter extends PagerAdapter {
	/** SearchResultActivity */
	final SearchResultActivity activity;

	/** 页面集合 */
	public List<View> views;

	/**
	 * 构造
	 * 
	 * @param activity
	 * @param views
	 */
	public SearchResultPagerAdapter(SearchResultActivity activity,
			List<View> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public int getCount() {
		// The count follows the list's current size, so changing the list needs
		// notifyDataSetChanged.
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int index) {
		((ViewPager) container).addView(views.get(index), 0);
		// Returning the view as key lets isViewFromObject match pages by identity.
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
		// Returning null means restoreState has nothing to read back.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}
}
