package unnamed;

import android.view.View;

import com.qualelin.truevision.StreetView;
import com.qualelin.truevision.ZoomListener;

/**
 * Taps and pinches on the panorama: an arrow opens the station it points to, a zoom is passed on.
 */
public class SurfaceTouchListener implements StatusListener {
	final StreetView view;

	public SurfaceTouchListener(StreetView view) {
		this.view = view;
	}

	/**
	 * A tap that hit no arrow; SurfaceTapListener handles it.
	 */
	public void onFinish() {
	}

	public void onMessage(String stationId) {
		StreetView.getProgressBar(view).setVisibility(View.VISIBLE);
		StreetView.getEngine(view).openPanorama(stationId);
	}

	public void onError() {
		ZoomListener listener = StreetView.getZoomListener(view);
		if (listener != null)
			listener.onZoomChanged(StreetView.getSurfaceView(view).getZoom());
	}
}
