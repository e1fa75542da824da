package unnamed;

import android.app.Activity;

/**
 * One pointer of a touch event together with the activity it happened in.
 */
public class TouchPoint {
	private final Activity activity;
	private final GeoCoordinate coordinate;

	public TouchPoint(Activity activity, GeoCoordinate coordinate, int type) {
		this.activity = activity;
		this.coordinate = coordinate;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * The point, or null when asked from another activity.
	 */
	public GeoCoordinate getCoordinate(Activity activity) {
		return activity == this.activity ? coordinate : null;
	}
}
