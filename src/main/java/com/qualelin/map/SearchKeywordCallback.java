/*
 * Suggestion listener that SearchPanelView.refresh() installs in place of the constructor's one.
 * onPairFirst closes the dialog, saves the keyword the search result reports and opens the result
 * list. onPairSecond refreshes the panel's suggestions and redraws them.
 */
package com.qualelin.map;

import android.content.Intent;
import android.database.SQLException;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.location.OnPairListener;

/**
 * 关键字搜索有
 *
 */
class SearchKeywordCallback implements OnPairListener {
    /** SearchPanelView */
    final SearchPanelView view;

    /**
     * 构造
     *
     * @param view
     */
    SearchKeywordCallback(SearchPanelView view) {
        this.view = view;
    }

    @Override
    public void onPairFirst() {
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
        }
        // 保存当前关键字
        String keyWord = view.mapController.getSearchResult().getKeyword();
        // A null result keyword is neither saved nor put on the intent; the result list still
        // opens with the result's city.
        if (keyWord != null) {
            try {
                PrefKeys.storage.saveHistory(keyWord);
            } catch (SQLException e) {
                // Storage errors are printed and ignored so navigation continues.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        // 打开结点搜索列表
        Intent intent = new Intent();
        intent.setClass(view.mapActivity, PoiResultActivity3.class);
        if (keyWord != null)
            intent.putExtra("keyWord", keyWord);
        intent.putExtra("selectCity", view.mapController.getSearchResult().getCity());// 当前城市
        view.mapActivity.startActivityForResult(intent, 0);
    }

    @Override
    public void onPairSecond() {
        // 更新显示适配器
        view.replaceSuggestions(view.mapController.getSuggestions());
        // Delete mode 1 is set, then the list is redrawn over the panel's refilled suggestions.
        view.suggestAdapter.setDeleteMode(1);
        view.suggestAdapter.notifyDataSetChanged();
    }

} // end class SearchKeywordCallback
