package unnamed;

import android.view.View;

import com.qualelin.truevision.StreetView;

/**
 * Hides the spinner once the panorama's preview is on the surface.
 */
public class SurfaceReadyListener implements RenderListener {
	final StreetView view;

	public SurfaceReadyListener(StreetView view) {
		this.view = view;
	}

	public void onReady() {
		StreetView.getProgressBar(view).setVisibility(View.GONE);
	}
}
