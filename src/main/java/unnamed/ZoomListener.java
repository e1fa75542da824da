package unnamed;

/**
 * DMIOnline's listener: the photo shown changed, or the zoom (0..1) changed.
 */
public interface ZoomListener {
	void onPathChanged(String path);

	void onScaleChanged(double zoom);
}
