/*
 * Mirrors a check box's state into the static AppState.flagE, so every reader in the process sees
 * the latest value; nothing in this listener saves it to preferences.
 */
package com.qualelin.map;

import android.widget.CompoundButton;

import com.qualelin.map.db.AppState;

class MoreFlagCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MoreView activity;

    MoreFlagCheckListener(MoreView activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked == true)
        {
            AppState.flagE = true;
        }
        else
        {
            AppState.flagE = false;
        }
    }
}
