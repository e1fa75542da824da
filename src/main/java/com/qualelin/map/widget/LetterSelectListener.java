/*
 * Receives the letter chosen on the index bar and the touch's y coordinate.
 */
package com.qualelin.map.widget;

public interface LetterSelectListener {

	public void onLetterChanged(String letter, float y);
}
