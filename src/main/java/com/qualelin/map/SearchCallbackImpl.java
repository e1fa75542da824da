/*
 * Suggestion listener that SearchPanelView's constructor installs on its SearchManager.
 * onPairFirst closes the loading dialog, records the typed keyword in search history and opens the
 * result list. onPairSecond copies the manager's suggestions into the panel's list and redraws it.
 */
package com.qualelin.map;

import android.content.Intent;
import android.database.SQLException;

import com.qualelin.map.db.PrefKeys;
import com.qualelin.map.location.OnPairListener;

/**
 * 搜索结果回调实现
 *
 */
class SearchCallbackImpl implements OnPairListener {
    /** SearchPanelView */
    final SearchPanelView view;

    /**
     * 构造
     *
     * @param view
     */
    SearchCallbackImpl(SearchPanelView view) {
        this.view = view;
    }

    @Override
    public void onPairFirst() {
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
        }
        Intent intent = new Intent();
        // Saves what is in the input box, not the result's keyword. Storage errors are only
        // printed, so the result list still opens.
        String key = view.keywordInput.getText().toString();// 输入的字
        try {
            PrefKeys.storage.saveHistory(key);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        intent.setClass(view.mapActivity, PoiResultActivity3.class);
        intent.putExtra("keyWord", view.mapController.getSearchResult().getKeyword());
        intent.putExtra("selectCity", view.mapController.getSearchResult().getCity());
        // Request code 0 for the result list; the panel's city picker uses 1.
        view.mapActivity.startActivityForResult(intent, 0);// 跳转到搜索列表
    }

    @Override
    public void onPairSecond() {
        // 更新显示适配器
        view.replaceSuggestions(view.mapController.getSuggestions());
        // Delete mode 1 is set before redrawing. The adapter reads the panel's suggestions list,
        // which was just refilled.
        view.suggestAdapter.setDeleteMode(1);
        view.suggestAdapter.notifyDataSetChanged();
    }

} // end class SearchCallbackImpl
