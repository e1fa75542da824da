package unnamed;

import com.qualelin.truevision.StreetView;
import com.qualelin.truevision.ZoomListener;

/**
 * Passes the scale of a pinch on a gallery picture to the zoom listener.
 */
public class GallerySelectListener implements TransformCallback {
	final StreetView view;

	public GallerySelectListener(StreetView view) {
		this.view = view;
	}

	public void onTransform(float scale, float fitScale, float maxScale) {
		ZoomListener listener = StreetView.getZoomListener(view);
		if (listener != null)
			listener.onZoomChanged(scale);
	}
}
