package unnamed;

import android.view.MotionEvent;

/**
 * A touch on DMIOnline's photo: x0, y0 in photo pixels, x, y as fractions of the photo, and the
 * raw screen point.
 */
public class TapEvent {
	public final MotionEvent event;
	public final double x0;
	public final double y0;
	public final double x;
	public final double y;
	public final float rawX;
	public final float rawY;

	public TapEvent(MotionEvent event, double x0, double y0, double x, double y, float rawX, float rawY) {
		this.event = event;
		this.x0 = x0;
		this.y0 = y0;
		this.x = x;
		this.y = y;
		this.rawX = rawX;
		this.rawY = rawY;
	}
}
