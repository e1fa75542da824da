/*
 * Turns gallery gestures into image actions: a double tap toggles the zoom of the selected image,
 * and a single tap tells the gallery's scroll listener that it is ready.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qualelin.truevision.DMIGallery;
import com.qualelin.truevision.MyImageView;

public class GalleryGestureListener2 extends GestureDetector.SimpleOnGestureListener {
    final DMIGallery gallery;

    private GalleryGestureListener2(DMIGallery parent) {
        gallery = parent;
    }

    /**
     * Acts only when the selected view is a MyImageView, which first becomes the gallery's current
     * image; returns true in every case, so the double tap counts as handled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        View currentView = gallery.getSelectedView();
        if (currentView instanceof MyImageView) {
            DMIGallery.setCurrentImage(gallery, (MyImageView) currentView);
            // Above the cover scale it zooms back to the cover scale, otherwise to 1.0, centred on
            // the gallery. With cover 1.5, a scale of 3.0 goes to 1.5 and a scale of 1.5 goes to
            // 1.0.
            if (DMIGallery.getCurrentImage(gallery).getScale() > DMIGallery.getCurrentImage(gallery).getCoverScale()) {
                DMIGallery.getCurrentImage(gallery).animateZoom(DMIGallery.getCurrentImage(gallery).getCoverScale(), gallery.getWidth() / 2, gallery.getHeight() / 2, 200.0F);
            } else {
                DMIGallery.getCurrentImage(gallery).animateZoom(1.0F, gallery.getWidth() / 2, gallery.getHeight() / 2, 200.0F);
            }
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (DMIGallery.getScrollListener(gallery) != null) {
            DMIGallery.getScrollListener(gallery).onReady();
        }

        return super.onSingleTapUp(e);
    }

    /**
     * The second argument is ignored.
     */
    public GalleryGestureListener2(DMIGallery parent, GalleryGestureListener2 tag) {
        this(parent);
    }
}
