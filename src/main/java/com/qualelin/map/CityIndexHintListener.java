/*
 * Moves and fills the letter popup as the user drags along the letter index. It also scrolls the
 * city grid to the group whose letter matches, using the iconIds map filled by the city data
 * listeners.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.qualelin.map.db.AppState;
import com.qualelin.map.widget.LetterSelectListener;

class CityIndexHintListener implements LetterSelectListener {

    final TrueVisionCityView cityView;

    CityIndexHintListener(TrueVisionCityView view) {
        cityView = view;
    }

    @Override
    public void onLetterChanged(String letter, float letterIndex) {
        AbsoluteLayout.LayoutParams layoutParams;
        // "finger-up" means the touch ended.
        if (letter.equals("finger-up")) {
            cityView.letterPopup.setVisibility(View.GONE);
        } else {
            // The popup sits 140 px left of the right edge and 100 px below
            // the letter offset, so letterIndex 50 gives y 150.
            layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, cityView.screenWidth - 140, (int) letterIndex + 100);
            cityView.letterPopup.setLayoutParams(layoutParams);
            cityView.letterPopup.setText(letter);
            cityView.letterPopup.setVisibility(View.VISIBLE);
            // A letter with no entry in iconIds only moves the popup; the grid keeps its position.
            if (AppState.iconIds.get(letter.toString()) != null) {
                // For example, if iconIds maps "C" to 4, dragging onto C selects grid item 4.
                cityView.cityGrid.setSelection(AppState.iconIds.get(letter.toString()).intValue());
            }
        }
    }
}
