/*
 * When onPairFirst fires, applies one page of POI search results to
 * ReommendStreetViewToPoiResultActivity. It copies the search manager's result into searchSave,
 * sets the paging buttons and the "current/total" label from the total count dn and the current
 * page, and shows or collapses the bus-line header from the manager's POI list. It then refreshes
 * the list adapter. The page size of 10 is assumed throughout. onPairSecond does nothing.
 */
package com.qualelin.map;

import android.view.View;

import com.qualelin.map.entity.PoiPoint;
import com.qualelin.map.location.OnPairListener;

/**
 * POI搜索结果分页的回调
 */
class RecommendPoiPageCallback implements OnPairListener {
    final ReommendStreetViewToPoiResultActivity activity;

    RecommendPoiPageCallback(ReommendStreetViewToPoiResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPairFirst() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // searchSave must be assigned first, because every later step reads the count, page and
        // points from it.
        activity.searchSave = activity.searchManager.getSearchResult();

        // 更新下一页按钮的样式
        int dn = activity.searchSave.getDn();
        // Next is hidden once the pages reached cover the total. With dn = 25, page 3 gives 30 >=
        // 25 and the button is hidden; page 2 gives 20 < 25 and it shows.
        if (dn <= activity.searchSave.getCurPageNo() * 10) {
            activity.nextPageButton.setVisibility(View.GONE);
        } else {
            activity.nextPageButton.setVisibility(View.VISIBLE);
        }

        // 更新公交信息
        if (activity.searchManager.getPoiList() != null) {
            // This resets any negative top padding left by an earlier collapse.
            activity.busLineHeader.setPadding(0, 0, 0, 0);
            activity.busLineHeader.setVisibility(View.VISIBLE);
            int size = activity.searchManager.getPoiList().size();
            // A non-null but empty list still shows the header, and both labels keep their earlier
            // text.
            if (size == 1) {
                activity.busLine1Text.setText(activity.searchManager.getPoiList().get(0).getName());
                activity.busLine2Text.setVisibility(View.GONE);
            } else if (size > 1) {
                activity.busLine1Text.setText(activity.searchManager.getPoiList().get(0).getName());
                activity.busLine2Text.setText(activity.searchManager.getPoiList().get(1).getName());
                activity.busLine2Text.setVisibility(View.VISIBLE);
            }
            // The "more" label appears only when there are entries beyond the two shown.
            if (activity.searchManager.getPoiList().size() > 2) {
                activity.moreBusLineText.setVisibility(View.VISIBLE);
            } else {
                activity.moreBusLineText.setVisibility(View.GONE);
            }
        } else {
            // The last non-zero height is kept in selectedIndex, so the header can still be
            // collapsed once it measures 0.
            if (activity.busLineHeader.getHeight() > 0) {
                activity.selectedIndex = activity.busLineHeader.getHeight();
            }
            // A negative top padding equal to the height pulls the header out of view. For
            // example, a height of 120 gives a padding of -120.
            activity.busLineHeader.setPadding(0, activity.selectedIndex * -1, 0, 0);
            activity.busLineHeader.setVisibility(View.GONE);
        }

        // The same list instance is cleared and refilled rather than replaced.
        activity.poiPoints.clear();
        activity.poiPoints.addAll(activity.searchSave.getPoiPointList());

        // 设置页数
        if (activity.searchSave.getDn() % 10 == 0) {
            // A total divisible by 10 gives dn/10 pages: dn 30 on page 2 reads "2/3". Otherwise a
            // partial page is added: dn 31 gives 4.
            activity.pageText.setText(activity.searchSave.getCurPageNo() + "/"
                    + (activity.searchSave.getDn() / 10));
        } else {
            activity.pageText.setText(activity.searchSave.getCurPageNo() + "/"
                    + ((activity.searchSave.getDn() / 10) + 1));
        }

        // INVISIBLE keeps the button's space, so the layout does not shift on page 1.
        if (activity.searchSave.getCurPageNo() == 1) {
            activity.previousPageButton.setVisibility(View.INVISIBLE);
        } else {
            activity.previousPageButton.setVisibility(View.VISIBLE);
        }

        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPairSecond() {
    }
}
