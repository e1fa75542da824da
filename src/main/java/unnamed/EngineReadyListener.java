package unnamed;

import com.qualelin.truevision.StreetView;

/**
 * Shows the gallery for a photo set and the panorama surface for the other kinds.
 */
public class EngineReadyListener {
	final StreetView view;

	public EngineReadyListener(StreetView view) {
		this.view = view;
	}

	public void onReady(int type) {
		if (type == 2)
			StreetView.showGallery(view);
		else if (type >= 3 && type <= 6)
			StreetView.switchToSurface(view);
	}
}
