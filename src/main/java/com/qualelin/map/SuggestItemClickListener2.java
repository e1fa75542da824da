/*
 * Starts a keyword search when a suggestion row is tapped. It flags the panel, shows the loading
 * dialog, puts the suggestion's name in the input box and searches it in the city shown on the
 * label.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AdapterView;

import com.qualelin.map.widget.LoadingDialog;

/**
 * 列表项联想搜索
 *
 */
class SuggestItemClickListener2 implements AdapterView.OnItemClickListener {
    /** SearchPanelView */
    final SearchPanelView view;

    /**
     * 构造
     *
     * @param view
     */
    SuggestItemClickListener2(SearchPanelView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // suggestClicked is set on the panel before the input text changes below.
        this.view.suggestClicked = true;
        if (this.view.loadingDialog == null) {// 加载显示
            this.view.loadingDialog = new LoadingDialog(this.view.mapActivity);
        }
        this.view.loadingDialog.show();
        // The position indexes view.suggestions directly, which works because suggestAdapter wraps
        // that same list.
        this.view.keywordInput.setText(this.view.suggestions.get(position).getName());// 获取文本
        this.view.mapController.searchRouteAndKeyword(this.view.cityText.getText().toString(),
                this.view.suggestions.get(position).getName(), 1);
    }

} // end class SuggestItemClickListener2
