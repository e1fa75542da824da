package unnamed;

/**
 * Touch gestures on a street-view photo or panorama.
 */
public interface TapListener {
	void onDown(TapEvent event);

	void onLongPress(TapEvent event);

	void onSingleTap(TapEvent event);

	void onTap(TapEvent event);

	void onFling(TapEvent start, TapEvent end, float velocityX, float velocityY);
}
