package unnamed;

import com.qualelin.truevision.GalleryScrollListener;
import com.qualelin.truevision.StreetView;

/**
 * A tap on the panorama away from the arrows goes to the map's listener.
 */
public class SurfaceTapListener implements GalleryScrollListener {
	final StreetView view;

	public SurfaceTapListener(StreetView view) {
		this.view = view;
	}

	public void onReady() {
		GalleryScrollListener listener = StreetView.getRefreshListener(view);
		if (listener != null)
			listener.onReady();
	}
}
