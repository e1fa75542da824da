/*
 * On each touch down, unchecks followToggle2 at once. If followToggle is checked, it is unchecked
 * 500 ms later by an UncheckRunnable posted on the toggle. Other actions do nothing, and the
 * result is always false.
 */
package com.qualelin.map;

import android.view.MotionEvent;

import com.qualelin.map.widget.OnTouchListener;

class TouchActionListener implements OnTouchListener {

	TouchActionListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (activity.followToggle.isChecked()) {
				activity.followToggle.postDelayed(new UncheckRunnable(this),
						500L);
			}
			activity.followToggle2.setChecked(false);
			break;
		}

		return false;
	}

	final MapViewActivity activity;
}
