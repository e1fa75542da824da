/*
 * Failure listener that SearchPanelView's constructor installs on its SearchManager. onCreate
 * shows a no-results toast, onResume shows a network-error toast, and onDestroy empties the shared
 * suggestion list. All three close the loading dialog when one exists.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnLifecycleListener;

/**
 * 联想，关键字搜索都没有
 *
 */
class SearchResultAltCallback implements OnLifecycleListener {
    /** SearchPanelView */
    final SearchPanelView view;

    /**
     * 构造
     *
     * @param view SearchPanelView
     */
    SearchResultAltCallback(SearchPanelView view) {
        this.view = view;
    }

    @Override
    public void onCreate() {
        Toast.makeText(view.mapActivity, "很抱歉，没有任何查询结果", Toast.LENGTH_SHORT).show();
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
        }
        Toast.makeText(view.mapActivity, "很抱歉，当前网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
        }
        // Clearing the shared list and then notifying leaves the suggestion page with no rows.
        view.suggestions.clear();
        view.suggestAdapter.notifyDataSetChanged();
    }

} // end class SearchResultAltCallback
