/*
 * Accepts check box changes and takes no action on them; the MoreView reference is only stored.
 */
package com.qualelin.map;

import android.widget.CompoundButton;

class MoreNoOpCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MoreView activity;

    MoreNoOpCheckListener(MoreView activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

    }
}
