/*
 * Watches RouteActivity's start box. Each change hides the choice list and clears the hint. An
 * empty box loads history and opens the start drop-down; other edits request start suggestions for
 * the city shown on startCityButton.
 */
package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RouteStartInputWatcher implements TextWatcher {

    final RouteActivity activity;

    RouteStartInputWatcher(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.startEndListView.setVisibility(View.GONE);
        activity.hintView.setText("");

        if (s.toString().length() == 0) {
            // 加载搜索历史，显示在下拉列表中
            activity.loadHistory();
            // If history gives no entries, control falls through, and the empty-text check below
            // sends no request.
            if (activity.startSuggestions.size() > 0) {
                activity.startAdapter.notifyDataSetChanged();
                activity.destAdapter.notifyDataSetChanged();
                activity.startEdit.requestFocus();
                activity.startEdit.showDropDown();

                return;
            }
        }

        // A full replacement from position 0 over existing text, as when a row is picked, sends no
        // request. For example, replacing "ab" with "Zoo" gives start 0, before 2, count 3.
        if (!(start == 0 && s.toString().length() == count && before > 0)) {
            if (s.toString().length() > 0) {
                activity.routeManager.requestStartSuggestions(activity.startCityButton.getText().toString(), s.toString());
            }
        }

        // An edit past the first character drops the chosen start point; a change at position 0
        // keeps it.
        if (start > 0) {
            activity.startPoint = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
