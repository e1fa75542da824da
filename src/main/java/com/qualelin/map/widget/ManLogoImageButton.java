/*
 * Draggable image button that can be dropped on a map. On touch down it reads the map bounds from
 * its hosting activity and switches to the large image. On each move it lays itself out above the
 * finger, clamped to those bounds. On release it either reports a tap or reports the drop point to
 * the GestureListener. State flows from DOWN, which sets pressed and the bounds, to MOVE and UP,
 * which read them.
 */
package com.qualelin.map.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.qualelin.map.MapViewActivity;
import com.qualelin.map.R;

/**
 * 可拖动的控件的实现例子
 * 
 * 在各个手势下都有一系列的事件通知监听处理者，外部可以通过setListener()方法设置该监听处理者，以便接收事件和处理
 */
public class ManLogoImageButton extends ImageButton {
	
	private GestureListener listener = null;	// 手势监听处理者
	private Context context;

	private float downX = 0;	// 记录tochDown下去的坐标是在该控件上的位置
	private float downY = 0;
	
	/**
	 * Screen size is read when the field initialisers run, before either constructor body.
	 */
	private DisplayMetrics metrics = getResources().getDisplayMetrics();	// 屏幕参数
	private int screenWidth  = metrics.widthPixels;
	private int screenHeight = metrics.heightPixels-50;
	/**
	 * Map bounds are refreshed on every ACTION_DOWN and used to clamp the button while it is
	 * dragged.
	 */
	private int mapTop;
	private int mapBottom;
	
	private int mapLeft;
	private int mapRight;

	/**
	 * Image sizes are read from the two bitmaps only in the XML constructor; a button built in
	 * code keeps them at 0.
	 */
	private int smallWidth;
	private int smallHeight;
	private int bigWidth;
	private int bigHeight;
	private boolean pressed;

	/**
	 * 从代码中生成这个控件时被调用
	 * @param context
	 */
	public ManLogoImageButton(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * 从布局文件（xml）生成这个控件时被调用
	 * @param context
	 * @param attrs
	 */
	public ManLogoImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.monkey_small);
		smallWidth = bitmap.getWidth();
		smallHeight = bitmap.getHeight();

		bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.monkey_big);
		bigWidth = bitmap.getWidth();
		bigHeight = bitmap.getHeight();
	}
	
	
	
	/**
	 * Vertical gap between the finger and the button's bottom edge while dragging.
	 */
	private int yOffset;

	/**
	 * 设置拖动时的纵向偏移量
	 * @param yOffset
	 */
	public void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}
 
	/**
	 * 设置手势监听处理者，通过这个来设置这个监听处理者
	 * @param listener 手势监听处理者
	 */
	public void setListener(GestureListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Stays false for CANCEL, OUTSIDE and other actions, so those events are not consumed.
		boolean ret = false;
		// 根据不同的touch状态给出不同的回调
		switch (event.getAction()) {
		// touch的UP、DOWN、MOVE是一些细分的state，在每种state下又有更细分的touch状态
		case MotionEvent.ACTION_DOWN: {
			pressed = true;
			// The context must be a MapViewActivity, or this cast throws ClassCastException on the
			// first touch.
			mapTop = (int) ((MapViewActivity) context).getMapTop();
			mapBottom = (int)((MapViewActivity) context).getMapBottom();
			mapLeft =(int)((MapViewActivity) context).getMapLeft();
			mapRight = (int)((MapViewActivity) context).getMapRight();
			// 有监听处理者就回调
			if ( listener != null) {
				// 注：不在view中回调具体的down状态了，统一回调FINGER_DOWN
				listener.onStateChanged(FingerState.FINGER_DOWN, event.getX(), event.getY());
			}
			
			// 记录touch时的坐标
			downX = event.getX();
			downY = event.getY();
			
			this.setBackgroundResource(R.drawable.monkey_big);
			int title = bigHeight * 2;
			int left = (int) event.getRawX();
			int top = (int) event.getRawY() - title;
			int right = (int) event.getRawX() + bigWidth;
			int bottom = (int) event.getRawY() + bigHeight - title;
			ret = true;
			break;
		}
			
		case MotionEvent.ACTION_UP: {
			this.setBackgroundResource(R.drawable.monkey_small);
			float x = event.getX();
			int y = (int)event.getY();
			int rawX = (int) event.getRawX();
			int rawY = (int) event.getRawY();
	        
	        int left = super.getLeft();
	        int right = super.getRight();
	        int top = super.getTop();
	        int bottom = super.getBottom();
	        
	        x = x + left;
			
			left = (int) event.getRawX();
			top = (int) event.getRawY();
			right = (int) event.getRawX() + smallWidth;
			bottom = (int) event.getRawY() + smallHeight;
			
			// Only a gesture that began with ACTION_DOWN on this button is reported; pressed is
			// then cleared.
			if( pressed) {
				if( listener != null) {
					// A release within half a pixel of the down point counts as a tap; anything
					// else is a drop.
					if(Math.abs(downX-event.getX()) <0.5 && Math.abs(downY- event.getY())<0.5){
						listener.onFingerDown(left, top);
					}else{
						// The drop y equals rawY + smallHeight - yOffset - bigHeight, e.g. rawY
						// 500, smallHeight 40, yOffset 30, bigHeight 60 gives 450.
						listener.onStateChanged(FingerState.FINGER_UP, left, bottom-yOffset-bigHeight);
					}
				}
				ret = true;
			} else {
				ret = false;
			}
			pressed = false;
			break;
		}
			
		case MotionEvent.ACTION_MOVE: {
			if ( listener != null) {
				// Raw coordinates are sent on every move event, before the unchanged-position
				// check.
				listener.onFingerMove(event.getRawX(),event.getRawY());
			}
			if( downX == event.getX() && downY == event.getY()) {
				ret = true;
				break;	// touch没有改变
			}
			
			if ( listener != null) {
				listener.onStateChanged(FingerState.FINGER_MOVE, 0, 0);
			}
			
			// The big image sits above the finger, its bottom yOffset above it, e.g. rawY 600,
			// yOffset 30, bigHeight 60 gives top 510 and bottom 570.
			int title = yOffset+bigHeight;
			int left = (int) event.getRawX();
			int top = (int) event.getRawY() - title;
			int right = (int) event.getRawX() + bigWidth;
			int bottom = (int) event.getRawY() + bigHeight - title;

			// If the image's bottom rises above mapTop + 20, it is pinned so its bottom rests
			// there.
			if( top + bigHeight < mapTop+20){
				top = mapTop - bigHeight + 20;
				bottom = mapTop+20;
			}
			
			// The bottom edge may not pass the map bottom.
			if(bottom > mapBottom){
				top = mapBottom - bigHeight;
				bottom = mapBottom;
			}
			
			// The left side only snaps back to mapLeft once it strays more than half the image
			// width beyond it.
			if(left < mapLeft-bigWidth/2){
			    left = mapLeft;
			    right = mapLeft + bigWidth;
			}
			
			// Likewise the right side snaps to mapRight only after passing it by more than half
			// the image width.
			if(right > mapRight+bigWidth/2){
				left = mapRight - bigWidth;
				right = mapRight;
			}
			
			layout(left, top, right, bottom);
			postInvalidate();
			
			ret = true;
			break;
		}
			
		// The small image is restored so a cancelled drag does not leave the big one showing.
		case MotionEvent.ACTION_CANCEL:
			if( pressed && listener != null) {
				listener.onStateChanged(FingerState.FINGER_CANCEL, 0, 0);
			}
			this.setBackgroundResource(R.drawable.monkey_small);
			pressed = false;
			break;
			
		case MotionEvent.ACTION_OUTSIDE:	// 手指离开区域
			if( pressed && listener != null) {
				listener.onStateChanged(FingerState.FINGER_OUTSIDE, 0, 0);
			}
			
			break;

		default:
			break;
		}
		return ret;
	}

}
