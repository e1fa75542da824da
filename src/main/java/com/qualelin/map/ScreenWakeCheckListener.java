/*
 * Keeps MoreView's wake lock and the "keep-screen-on" preference in step with the check box:
 * checking acquires the lock and stores true, and unchecking releases it and stores false. While
 * MoreView.wakeLock is null nothing happens, and the preference is left unchanged.
 */
package com.qualelin.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.widget.CompoundButton;

class ScreenWakeCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MoreView moreView;

    ScreenWakeCheckListener(MoreView moreView)
    {
        this.moreView = moreView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (moreView.wakeLock != null)
        {
            if (isChecked == true)
            {
                moreView.wakeLock.acquire();

                SharedPreferences sp = moreView.activity.getSharedPreferences("keep-screen-on", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = sp.edit();
                e.putBoolean("checked", true);
                // commit writes synchronously, so MoreView's constructor reads the new value the
                // next time the panel is built.
                e.commit();
            }
            else
            {
                moreView.wakeLock.release();

                PowerManager.WakeLock activityWakeLock = moreView.activity.getWakeLock();
                if (activityWakeLock != null)
                {
                    // With reference counting off, a single release drops the lock however many
                    // times it was acquired.
                    activityWakeLock.setReferenceCounted(false);
                    activityWakeLock.release();
                }

                SharedPreferences sp = moreView.activity.getSharedPreferences("keep-screen-on", Context.MODE_PRIVATE);
                SharedPreferences.Editor e = sp.edit();
                e.putBoolean("checked", false);
                e.commit();
            }
        }
    }
}
