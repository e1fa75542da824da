package unnamed;

import com.qualelin.truevision.PositionListener;
import com.qualelin.truevision.StreetView;

/**
 * Tells the map where the station shown now is.
 */
public class EngineListener {
	final StreetView view;

	public EngineListener(StreetView view) {
		this.view = view;
	}

	public void onPosition(double latitude, double longitude) {
		PositionListener listener = StreetView.getPositionListener(view);
		if (listener != null)
			listener.onPositionChanged(latitude, longitude);
	}
}
