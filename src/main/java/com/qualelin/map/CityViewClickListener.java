/*
 * On click, hides the keyboard and schedules CityViewFocusRunnable on searchEdit 200 ms later, to
 * move focus and toggle the menu.
 */
package com.qualelin.map;

import android.view.View;

class CityViewClickListener implements View.OnClickListener {

    final TrueVisionCityView cityView;

    CityViewClickListener(TrueVisionCityView view) {
        cityView = view;
    }

    @Override
    public void onClick(View v) {
        cityView.hideKeyboard();
        cityView.searchEdit.postDelayed(new CityViewFocusRunnable(this), 200L);
    }
}
