/*
 * Pages through a list of views. A page's view is added to the ViewPager when the page is created
 * and removed when it is destroyed, both looked up by position. The view itself serves as the page
 * key, so isViewFromObject compares identities.
 */
package com.qualelin.map.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	/**
	 *
	 * 得到当前界面的数量
	 */
	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 *
	 * 判断底层是用的同一对象
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 *
	 * 划入切换滑页添加新的view
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Add child item view to ViewPager.
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	/**
	 *
	 * 滑出时去除view
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
