/*
 * Delayed step of CityViewClickListener: clears the search field's focus, gives focus to the city
 * view, then toggles the activity's menu.
 */
package com.qualelin.map;

class CityViewFocusRunnable implements Runnable {

    final CityViewClickListener clickHandler;

    CityViewFocusRunnable(CityViewClickListener handler) {
        clickHandler = handler;
    }

    @Override
    public void run() {
        clickHandler.cityView.searchEdit.clearFocus();
        clickHandler.cityView.requestFocus();
        clickHandler.cityView.activity.toggleMenu();
    }
}
