/*
 * Failure listener that SearchPanelView.refresh() installs in place of the Alt version, with the
 * same behavior. onCreate shows a no-results toast, onResume shows a network-error toast, and
 * onDestroy empties the suggestion list; each closes any loading dialog.
 */
package com.qualelin.map;

import android.widget.Toast;

import com.qualelin.map.location.OnLifecycleListener;

/**
 * 搜索没有结果
 *
 */
class SearchResultCallback implements OnLifecycleListener {
    /** SearchPanelView */
    final SearchPanelView view;

    /**
     * 构造
     *
     * @param view
     */
    SearchResultCallback(SearchPanelView view) {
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
        Toast.makeText(view.mapActivity, "很抱歉，当前网络异常", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onDestroy() {
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
        }
        // Clears the list the suggestion adapter shares, then redraws it empty.
        view.suggestions.clear();
        view.suggestAdapter.notifyDataSetChanged();
    }

} // end class SearchResultCallback
