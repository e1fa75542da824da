/*
 * Reacts to each edit of the route destination field. It hides the start/end result list and
 * clears the hint. When the field is emptied it reloads history. Otherwise it requests destination
 * suggestions for the text in the city shown on the destination city button. An edit that begins
 * after position 0 also drops the chosen destination point.
 */
package com.qualelin.map;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class EndInputWatcher implements TextWatcher
{
    final RouteView host;

    EndInputWatcher(RouteView owner)
    {
        host = owner;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        host.startEndList.setVisibility(View.GONE);
        host.hintView.setText("");

        if (s.toString().length() == 0)
        {
            host.loadHistory();

            // When history reload leaves destination associates, both adapters refresh and focus
            // returns here, and no suggestion request is made for the empty text.
            if (host.destAssociates.size() > 0)
            {
                host.startAdapter.notifyDataSetChanged();
                host.destAdapter.notifyDataSetChanged();
                host.endEdit.requestFocus();
                return;
            }
        }

        // Suggestions are skipped only when non-empty text replaced existing text from position 0,
        // e.g. start 0, before 3, count 5, length 5; typing or deleting inside the text always
        // requests.
        if ((start != 0 || s.toString().length() != count || before <= 0)
                && s.toString().length() > 0)
        {
            host.routeManager.requestEndSuggestions(
                                host.destCityButton.getText().toString(),
                                s.toString());
        }

        // An edit starting after the first character means the chosen destination point no longer
        // matches the text.
        if (start > 0)
        {
            host.destPoi = null;
        }
    }
}
