package com.qualelin.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Clicking the view toggles a marquee drawn by onDraw. The view registers itself as its own click
 * listener in every constructor.
 */
public class AutoScrollTextView extends TextView implements View.OnClickListener {

    public static final String TAG = AutoScrollTextView.class.getSimpleName();

    private float startX = 0.0f;
    private float baseX = 0.0f;
    private float scrollX = 0.0f;
    private float baselineY = 0.0f;
    private float textX = 0.0f;
    private float endX = 0.0f;
    public boolean scrolling = false;
    private Paint textPaint = null;
    private String text = "";
    private boolean scrollDisabled;
    public AutoScrollTextView(Context context) {
        super(context);
        initListener();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    private void initListener() {
    	setOnClickListener(this);
    }
    
    public void startScroll() {
    	// Does nothing while scrollDisabled is set, so a disabled view cannot be started by a
    	// click either.
    	if (!scrollDisabled) {
    		scrolling = true;
    		invalidate();
    	}        
    }

	public void stopScroll() {
		scrolling = false;
		invalidate();
	}

 

    @Override
	public void onClick(View v) {
    	if (scrolling) {
    		stopScroll();
    	} else {
    		startScroll();
    	}
	}

	@Override 
    public void onDraw(Canvas canvas) {
        // While not scrolling the text is drawn the normal way and no redraw is scheduled.
        if (!scrolling) {
            super.onDraw(canvas);
            return;
        }
        textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        text = getText().toString();
        textX = getWidth();
        endX = getWidth() + textPaint.measureText(text);
        baselineY = getPaddingTop() - textPaint.ascent();
        // Nothing is drawn while text or paint is null. Returning here also skips the 100 ms
        // redraw scheduling at the end of this method.
        if (text == null || textPaint == null) {
            return;
        } 
        canvas.drawText(text, textX - scrollX, baselineY, textPaint);
        // Moves 2 px per frame. At one frame every 100 ms that is 20 px per second.
        scrollX += 2.0;
        // Once the offset passes endX it wraps back to startX, so the text loops.
        if (scrollX > endX) {
            scrollX = startX;
        }
        // Each draw schedules the next one 100 ms later, which keeps the animation going.
        postInvalidateDelayed(100);
    } 

    

    /**
     * On restore instance state we restore the scroll position and the scrolling flag.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // See if we're being called with something we didn't save ourself. If so,
        // just pass it up to the super class.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        
        // Get the saved state and pass up the super's hierarchy with the parcelable
        // it expected.
        SavedState ss = (SavedState)state;
        // The superclass must get back exactly the nested state it produced in
        // onSaveInstanceState.
        super.onRestoreInstanceState(ss.getSuperState());
        
        // Restore the scroll position and the scrolling flag.
        scrollX = ss.savedScrollX;
        scrolling = ss.savedScrolling;
    }
    
    /**
     * On save instance state we save the scrolling position of our text.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // Get the parcelable the super class created and add it as a child of
        // the parcelable that we will actually return.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Set the saved scroll position of the text and whether or not we're scrolling.
        ss.savedScrollX = scrollX;
        ss.savedScrolling = scrolling;
       
        return ss;
    }

    /**
     * This class saves the scrolling position of the text in this view.
     *
     */
    public static class SavedState extends BaseSavedState {
        public boolean savedScrolling = false;
        public float savedScrollX = 0.0f;
        

        private SavedState(Parcel in) {
            super(in);
            // The flag travels as a one-element boolean array. Reading must follow the write
            // order: super state, then the array, then the float.
            boolean[] scrolling = new boolean[1];
            in.readBooleanArray(scrolling);
            if (scrolling != null && scrolling.length > 0) {
                savedScrolling = scrolling[0];
            }

            savedScrollX = in.readFloat();
           
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Keep this order in step with the Parcel constructor, which reads the array before
            // the float.
            out.writeBooleanArray(new boolean[]{savedScrolling});
            out.writeFloat(savedScrollX);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
              public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
              }

              public SavedState[] newArray(int size) {
                    return new SavedState[size];
              }
        };
    }
    
}
