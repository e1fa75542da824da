/*
 * Pager adapter over a fixed list of page views held for the search panel; each page's key object
 * is the view itself, added to and removed from the pager by position.
 */
package com.qualelin.map;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ViewPagerAdapter extends PagerAdapter {
    final SearchPanelView owner;
    public List<View> views;

    public ViewPagerAdapter(SearchPanelView owner, List views) {
        super();
        this.owner = owner;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * The view is inserted at child index 0 and returned as the page key, which is why
     * isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager)view).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void startUpdate(View view) {
    }

    /**
     * Removal looks up the view by position, so the list must not change while the pager shows it.
     */
    @Override
    public void destroyItem(View view, int position, Object obj) {
        ((ViewPager)view).removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no pager state, and restoreState ignores whatever it is given.
        return null;
    }

    @Override
    public void finishUpdate(View view) {
    }
}
