/*
 * Side menu built on a horizontal scroll view, where scroll offset 0 means the menu is open. Each
 * scroll change picks the snap target, open or closed, by comparing the offset with a midpoint.
 * Releasing a drag or tapping while open calls scrollToTarget, which smooth-scrolls there and
 * updates menuOpen. setup and setToggleButton must be called before the first scroll change,
 * because onScrollChanged reads contentContainer and toggleButton.
 */
package com.qualelin.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import com.qualelin.map.db.CityLetters;

/**
 * 侧滑水平布局
 *
 */
public class MenuHorizontalScrollView extends HorizontalScrollView implements GestureDetector.OnGestureListener{
	
	/**
	 * Static, so every instance shares one open flag, and each new instance resets it to false.
	 */
	public static boolean menuOpen = false;
	MenuHorizontalScrollView scrollView;
	ViewGroup contentContainer;
	private Button toggleButton;
	private ButtonLayoutHelper menuCallback;
	private int currentScrollX;
	private int handleWidth = 180;
	int menuWidth;
	
	private int targetScrollX;
	/**
	 * Menu offset used in the midpoint test; a negative value is replaced from display density on
	 * the next scroll change.
	 */
	private int menuOffset = CityLetters.screenWidth-150;
	private float touchStartX = -1;
	private GestureDetector gestureDetector = null;
	
	public MenuHorizontalScrollView(Context context) {
		super(context);
		initView();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		setHorizontalFadingEdgeEnabled(false);
		setVerticalFadingEdgeEnabled(false);		
		scrollView = this;
		
		/* menuOpen always starts set as false, the menu is closed. */
		menuOpen = false;
		// The detector gets every touch event from onTouchEvent and calls onSingleTapUp to close
		// an open menu.
		gestureDetector = new GestureDetector(this);


		// Clicks on this view are handled by MenuClickListener.
		MenuClickListener clickListener = new MenuClickListener(this);
		this.setOnClickListener(clickListener);
	}
	
	private void scrollToTarget() {
		if ( targetScrollX == 0 ) {
			menuOpen = true;
		} else {
			menuOpen = false;
		}
		scrollView.smoothScrollTo(targetScrollX, 0);
	}
	
	/* Toggles the menu between open and closed. */
	public void toggleMenu() {
		if(!menuOpen){
			targetScrollX = 0;
		}else{
			// Closed position, e.g. container 720, button 60 and handle 180 give 480.
			targetScrollX = contentContainer.getMeasuredWidth() - toggleButton.getMeasuredWidth() - handleWidth;
		}
		scrollToTarget();
	}
	
	public void setToggleButton(Button toggler){
		this.toggleButton = toggler;
	}
	
	public void setup(View[] items, LayoutCallback callback, ViewGroup contentContainer) {
		
		this.contentContainer = contentContainer;
		
		ViewGroup layout = (ViewGroup)this.getChildAt(0);
		
		// The callback must be a ButtonLayoutHelper, since its button height drives touch
		// interception.
		menuCallback = (ButtonLayoutHelper) callback;
		
		LayoutListener listener = new LayoutListener(this, layout, items, callback);
		
		this.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// While open, touches below the button row are taken from the children so that they drag
		// or close the menu.
		return menuOpen && e.getY() > menuCallback.getButtonHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		requestLayout();
		super.onScrollChanged(x, y, oldx, oldy);
		
		if (menuOffset < 0) {
			float density = this.contentContainer.getResources().getDisplayMetrics().density;
			// Fallback of 320dp minus 102dp, e.g. at density 2 it is 640 - 204 = 436 pixels.
			menuOffset = (int) (320*density + 0.5f) - (int) (51*2*density+ 0.5f);
		}
		
		// Left of the midpoint snaps open, e.g. container 720, button 60 and offset 570 give a
		// midpoint of 45.
		if( x < (this.contentContainer.getMeasuredWidth() - toggleButton.getMeasuredWidth() - menuOffset)/2 ) {
			targetScrollX = 0;
		} else {
			targetScrollX = contentContainer.getWidth() - toggleButton.getMeasuredWidth() - handleWidth;
		}
		
		currentScrollX = x;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if( menuOpen) {
			this.toggleMenu();
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean ret = true;
		
		int rawX = (int) event.getRawX();
		
		gestureDetector.onTouchEvent(event);
		if( event.getAction() == MotionEvent.ACTION_DOWN) {
			touchStartX = (int) event.getRawX();
		}
		
		if( currentScrollX == 0 && rawX < menuWidth
			|| currentScrollX == menuWidth*2 && rawX > handleWidth) {
			ret =  false;
		} else if( menuOpen || !(touchStartX > 20)) {
			if( event.getAction() == MotionEvent.ACTION_UP ) {
				// On release the view snaps to the target picked by the last scroll change instead
				// of stopping mid-way.
				scrollToTarget();
				ret = false;
			} else {
				ret = super.onTouchEvent(event);
			}
		}
		return ret;
	}


	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	@Override
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
}
