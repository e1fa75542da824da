package unnamed;

import com.qualelin.truevision.GalleryScrollListener;
import com.qualelin.truevision.StreetView;

/**
 * A tap on a gallery picture goes to the map's listener.
 */
public class GalleryScrollHandler implements GalleryScrollListener {
	final StreetView view;

	public GalleryScrollHandler(StreetView view) {
		this.view = view;
	}

	public void onReady() {
		GalleryScrollListener listener = StreetView.getRefreshListener(view);
		if (listener != null)
			listener.onReady();
	}
}
