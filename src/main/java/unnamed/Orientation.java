package unnamed;

/**
 * Where the panorama camera looks: yaw (0..360, clockwise) and pitch (-85..85) in degrees. A drag
 * turns it by the distance moved; zooming in narrows the view, so the same drag turns less.
 */
public class Orientation {
	// degrees turned per pixel dragged at gain 1 and no zoom
	private static final float DEGREES_PER_PIXEL = 0.02F;
	// half of the unzoomed view angle
	private static final double HALF_VIEW = 45.0D;
	private float yaw;
	private float pitch;
	private double fov;

	public static Orientation create() {
		return new Orientation();
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	/**
	 * fov is the view angle given up by zooming in, in degrees.
	 */
	public void adjustFov(double fov) {
		this.fov = fov;
	}

	/**
	 * Dragging right turns the view left, as the picture follows the finger.
	 */
	public void rotate(GeoCoordinate from, GeoCoordinate to, float gain) {
		float step = DEGREES_PER_PIXEL * gain * (float) ((HALF_VIEW - fov) / HALF_VIEW);
		yaw -= (to.x - from.x) * step;
		yaw %= 360.0F;
		if (yaw < 0.0F)
			yaw += 360.0F;
		pitch = Math.max(-85.0F, Math.min(85.0F, pitch + (to.y - from.y) * step));
	}

	public void setRotation(OrientationVector rotation) {
		pitch = rotation.x;
		yaw = rotation.y;
	}
}
