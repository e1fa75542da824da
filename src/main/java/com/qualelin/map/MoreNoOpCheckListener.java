package com.qualelin.map;

import android.widget.CompoundButton;

/**
 * Accepts check changes and does nothing with them.
 */
class MoreNoOpCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MoreActivity activity;

    MoreNoOpCheckListener(MoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1)
    {

    }
}
