/*
 * Lets a zoomed image be panned inside its page before the gallery itself moves. onScroll compares
 * the scaled image size with the screen size stored in Main, then either hands the scroll to
 * Gallery or moves the image with MyImageView.translate. onFling is swallowed, so a swipe never
 * starts a fling. When the finger lifts, onTouchEvent animates an oversized image back vertically
 * so no gap shows above or below it. currentView is shared state, reset to the selected page each
 * time either handler runs.
 */
package com.qualelin.dmi;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import unnamed.GalleryGestureListener;
import unnamed.GalleryTouchListener;
import com.qualelin.truevision.MyImageView;

public class MyGallery extends Gallery {

    private GestureDetector detector;
    /**
     * The page last seen by onScroll or onTouchEvent; the static accessors can also read or
     * replace it from outside.
     */
    private MyImageView currentView;

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor creates the detector and the touch listener.
     */
    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(new GalleryGestureListener(this,null));
        setOnTouchListener(new GalleryTouchListener(this));
    }

    public static MyImageView getCurrentView(MyGallery gallery) {
        return gallery.currentView;
    }

    public static void setCurrentView(MyGallery gallery, MyImageView view) {
        gallery.currentView = view;
    }

    /**
     * 飞腾动作 这种动作会引起连续的滚动 我们拦截这个动作就可以了.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Returning false without calling super drops the fling, so the gallery moves only through
        // onScroll steps.
        return false;   
    }

    /**
     * 拖动事件 我们重写这个方法来判断是滚动gallery还是拖动图片
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
    	
        View view = getSelectedView();
        if (view instanceof MyImageView) {
            currentView = (MyImageView) view;
            float imgW, imgH;
            // Receives the 3x3 image matrix in row-major order; MTRANS_X and MTRANS_Y hold the
            // image's current pixel offset inside the view.
            float [] values = new float[9];
            Matrix matrix = currentView.getImageMatrix();
            matrix.getValues(values);
            imgW = currentView.getScale() * currentView.getImageWidth();
            imgH = currentView.getScale() * currentView.getImageHeight();
            /**
             * 如果图片小于屏幕
             */
            if ((int)(imgW) <= Main.screenWidth && (int)(imgH) <= Main.screenHeight) {
                super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                float left,right;
                
                left = values[Matrix.MTRANS_X];
                right = imgW + left;
                
                Rect rect = new Rect();
                currentView.getGlobalVisibleRect(rect); 
                // distanceX is the previous x minus the current x, so a positive value means the
                // finger moved left. The gallery scrolls if the page's visible rect does not start
                // at the screen's left edge, or if the image's right edge is already on screen.
                // Otherwise the image is dragged: with imgW 1600 and left -200, right is 1400,
                // which is at least 1080, so translate runs.
                if(distanceX>0){//手指向左滑动
                    if(rect.left>0){
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }
                    else if(right < Main.screenWidth){
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }else{//否则说明是拖动状态
                        currentView.translate(-distanceX, -distanceY);
                    }
                }else if(distanceX<0){//手指向右滑动
                    if(rect.right< Main.screenWidth){
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }
                    else if(left > 0){
                        super.onScroll(e1, e2, distanceX, distanceY);
                    }else{//否则说明是拖动状态
                        currentView.translate(-distanceX, -distanceY);
                    }
                }
            }
        } else {
            super.onScroll(e1, e2, distanceX, distanceY);
        }
        // Reports the event as not consumed, whichever branch ran.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so GalleryGestureListener gets its callbacks;
        // super.onTouchEvent still runs afterwards for all actions.
        detector.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            View view  =  getSelectedView();
            if (view instanceof MyImageView) {
                currentView = (MyImageView) view;
                float width,height;
                width = currentView.getScale()*currentView.getImageWidth();
                height = currentView.getScale()*currentView.getImageHeight();
                // An image no larger than the screen needs no vertical correction.
                if((int)(width) <= Main.screenWidth && (int)(height) <= Main.screenHeight){
                }else{
                    float []values = new float[9];
                    Matrix mtrix = currentView.getImageMatrix();
                    mtrix.getValues(values);
                    float top,bottom;
                    top = values[Matrix.MTRANS_Y];
                    bottom = height + top;
                    // A positive top is a gap above the image: with top 50, animateScroll(-50,
                    // 200) lifts the image by 50 px over 200. If bottom is above the screen end,
                    // for example top -1200 and height 2000 giving bottom 800 on a 1920 px screen,
                    // the image scrolls down by 1120.
                    if(top>0){
                        currentView.animateScroll(-top, 200);
                    }
                    Log.i("manga","bottom:"+bottom);
                    if(bottom < Main.screenHeight){
                        currentView.animateScroll((Main.screenHeight-bottom), 200);
                    }
                }
            }
            break;

        default:
            break;
        }
        return super.onTouchEvent(event);
    }

}
