package unnamed;

import android.view.View;

import com.qualelin.truevision.StreetView;

/**
 * The surface shows a panorama station (start), has its picture (pause the spinner) or has none
 * (stop).
 */
public class SurfaceChangeListener implements PlaybackListener {
	final StreetView view;

	public SurfaceChangeListener(StreetView view) {
		this.view = view;
	}

	public void onStart() {
		StreetView.switchToSurface(view);
	}

	public void onPause() {
		StreetView.getProgressBar(view).setVisibility(View.GONE);
	}

	public void onStop() {
		StreetView.getSurfaceView(view).setVisibility(View.GONE);
	}
}
