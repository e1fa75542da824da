/*
 * Empties the bound EditText in place whenever the attached view is clicked, keeping the same
 * Editable rather than setting new text.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener
{
    final PoiDetailActivity activity;
    private final EditText text;

    ClearTextListener(PoiDetailActivity activity, EditText text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View arg0)
    {
        text.getText().clear();
    }
}
