/*
 * Handles double taps from a GestureDetector. When the gallery's selected view is a MyImageView,
 * it becomes the gallery's current view and its zoom is animated between two levels.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qualelin.dmi.MyGallery;
import com.qualelin.truevision.MyImageView;

/**
 * A double tap on the zoom gallery's picture toggles between fitting the screen and full size.
 */
public class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MyGallery gallery;

	public GalleryGestureListener(MyGallery gallery, GalleryGestureListener ignored) {
		this.gallery = gallery;
	}

	public boolean onDoubleTap(MotionEvent e) {
		View view = gallery.getSelectedView();
		if (view instanceof MyImageView) {
			MyImageView image = (MyImageView) view;
			MyGallery.setCurrentView(gallery, image);
			// Above the cover scale it zooms out to the cover scale, and otherwise to 1. For
			// example, at scale 2.0 with cover 0.6 the target is 0.6; at 0.6 the target is 1.
			float target = image.getScale() > image.getCoverScale() ? image.getCoverScale() : 1.0f;
			image.animateZoom(target, gallery.getWidth() / 2, gallery.getHeight() / 2, 200.0f);
		}
		// Reports the tap as handled even when the selected view is not an image.
		return true;
	}
}
