/*
 * Reacts to the letter index beside the city list. When a letter is picked, it scrolls the list to
 * the row whose name is that letter and shows a floating popup with the letter. When the finger
 * lifts, the popup hides.
 */
package com.qualelin.map;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.qualelin.map.entity.ChangeCity;
import com.qualelin.map.widget.LetterSelectListener;

class ChangeCityLetterTouchListener implements LetterSelectListener {
	final ChangeCityActivity activity;

	ChangeCityLetterTouchListener(ChangeCityActivity ctivity) {
		this.activity = ctivity;
	}
	
	@Override
	public void onLetterChanged(String letter, float y) {
		// The string "finger-up" marks the end of a touch and only hides the popup.
		if(letter.equals("finger-up")){
			activity.letterPopup.setVisibility(View.GONE);
		}else{
			if(activity.cityAdapter.getCount() > 0){
				for(int i = 0 ; i < activity.cityAdapter.getCount() ; i++){
					ChangeCity city = (ChangeCity) activity.cityAdapter.getItem(i);
					// The match ignores case, so "a" finds a row named "A". If no row matches,
					// nothing scrolls and the popup keeps its last state.
					if(city.getCityName().equalsIgnoreCase(letter)){
						activity.cityListView.setSelection(i);
						int textViewWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
						// The popup sits 140 px left of the screen's right edge and 100 px below
						// the touch y. On a 480 px wide screen with y 50, that is x 340, y 150.
						AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, textViewWidth - 140, (int)y + 100);
						activity.letterPopup.setLayoutParams(layoutParams);
						activity.letterPopup.setText(letter);
						activity.letterPopup.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
		}
		
	}
	
}
