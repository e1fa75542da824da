/*
 * Vertical A–Z index bar that splits its height into equal slots, one per letter. Touches are
 * mapped to a slot and reported to the LetterSelectListener only when the slot changes. The chosen
 * slot is stored in lastIndex so that onDraw highlights it, and lifting the finger clears it.
 */
package com.qualelin.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RightSideLetterView extends View {

	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private Paint paint = new Paint();
	private boolean touching;
	/**
	 * A value of -1 means no letter is chosen and none is highlighted.
	 */
	private int lastIndex = -1;

	public RightSideLetterView(Context context) {
		super(context);
	}

	public RightSideLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightSideLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int dpToPx(float dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private LetterSelectListener letterListener;

	public void setOnLetterTouchListener(LetterSelectListener listener) {
		this.letterListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		// For example, with a height of 520 and y = 130, 130 / 520 * 26 = 6.5, which truncates to
		// 6, or "G". Small negative y values also truncate to 0.
		int letterIndex = (int) (y / getHeight() * letters.length);
		final int oldChosen = lastIndex;
		final LetterSelectListener listener = letterListener;
		switch (action) {
		case MotionEvent.ACTION_UP:
			touching = false;
			if (listener != null) {
				// Lifting the finger reports a fixed marker string instead of a letter and always
				// clears the highlight.
				listener.onLetterChanged("finger-up", y);
			}
			lastIndex = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			touching = true;
			if (oldChosen != letterIndex) {
				if (listener != null) {
					// Indexes outside 0..25, from touches beyond the view, are skipped. With no
					// listener, lastIndex also stays unchanged, so nothing is highlighted.
					if (letterIndex < letters.length && letterIndex >= 0) {
						listener.onLetterChanged(letters[letterIndex], y);
						lastIndex = letterIndex;
						invalidate();
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChosen != letterIndex) {
				if (listener != null) {
					if (letterIndex < letters.length && letterIndex >= 0) {
						listener.onLetterChanged(letters[letterIndex], y);
						lastIndex = letterIndex;
						invalidate();
					}
				}
			}
			break;
		default:
			break;
		}
		// Returning true consumes every touch, so this view receives the whole gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division leaves any remainder of the height unused at the bottom.
		int singleHeight = height / letters.length;
		float xPosition;
		float yPosition;
		for (int i = 0; i < letters.length; i++) {
			if (i == lastIndex) {
				paint.setColor(Color.parseColor("#59c4bc"));
				paint.setFakeBoldText(true);
				paint.setTextSize(dpToPx(14));
				xPosition = width / 2 - paint.measureText(letters[i]) / 2;
				// Each letter's baseline sits at the bottom of its slot, for example slot 6 of 20
				// px at y = 140.
				yPosition = i * singleHeight + singleHeight;
				canvas.drawText(letters[i], xPosition, yPosition, paint);
			} else {
				paint.setColor(Color.parseColor("#4E4F50"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextSize(dpToPx(14));
				xPosition = width / 2 - paint.measureText(letters[i]) / 2;
				yPosition = i * singleHeight + singleHeight;
				canvas.drawText(letters[i], xPosition, yPosition, paint);
			}
			// Resetting the paint stops the highlight colour and bold settings from carrying over
			// to the next letter.
			paint.reset();
		}
	}
}
