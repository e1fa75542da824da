/*
 * Tracks a two-finger pinch on the gallery's selected MyImageView. The second finger's
 * pointer-down stores the finger distance and the image scale as a baseline, and each later move
 * zooms by the current distance over that baseline.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.qualelin.dmi.MyGallery;
import com.qualelin.truevision.MyImageView;

/**
 * Two fingers on the zoom gallery zoom its picture about their midpoint.
 */
public class GalleryTouchListener implements View.OnTouchListener {
	final MyGallery gallery;
	private float startDistance;
	private float startScale;

	public GalleryTouchListener(MyGallery gallery) {
		this.gallery = gallery;
	}

	public boolean onTouch(View view, MotionEvent event) {
		View selected = gallery.getSelectedView();
		if (!(selected instanceof MyImageView) || event.getPointerCount() != 2)
			return false;
		MyImageView image = (MyImageView) selected;
		float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
			startDistance = distance;
			startScale = image.getScale();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && startDistance > 0) {
			image.zoomTo(startScale * distance / startDistance, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			return true;
		}
		return false;
	}
}
