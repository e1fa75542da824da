/*
 * Watches RouteActivity's destination box. Each change hides the choice list and clears the hint.
 * An empty box loads history and opens the destination drop-down; other edits request destination
 * suggestions for the city shown on destCityButton.
 */
package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RouteEndInputWatcher implements TextWatcher {

    final RouteActivity activity;

    RouteEndInputWatcher(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.startEndListView.setVisibility(View.GONE);
        activity.hintView.setText("");
        if (s.toString().length() == 0) {
            // If history gives any entries, the drop-down opens and the method returns. Otherwise
            // control falls through, and the empty-text check below sends no request.
            activity.loadHistory();
            if (activity.destSuggestions.size() > 0) {
                activity.startAdapter.notifyDataSetChanged();
                activity.destAdapter.notifyDataSetChanged();
                activity.destEdit.requestFocus();
                activity.destEdit.showDropDown();

                return;
            }
        }
        // A full replacement from position 0 over existing text, as when a row is picked, sends no
        // request. For example, replacing "ab" with "Park" gives start 0, before 2, count 4.
        if (!(start == 0 && s.toString().length() == count && before > 0)) {
            if (s.toString().length() > 0) {
                activity.routeManager.requestEndSuggestions(activity.destCityButton.getText()
                        .toString(), s.toString());
            }
        }
        // An edit past the first character clears the chosen destination; a change at position 0
        // keeps it.
        if (start > 0) {
            activity.destPoint = null;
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
