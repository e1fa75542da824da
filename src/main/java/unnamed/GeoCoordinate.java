package unnamed;

/**
 * A touch point on the screen, in pixels.
 */
public class GeoCoordinate {
	public float x;
	public float y;

	public static GeoCoordinate of(float x, float y) {
		GeoCoordinate coordinate = new GeoCoordinate();
		coordinate.x = x;
		coordinate.y = y;
		return coordinate;
	}

	public Object copy() {
		return of(x, y);
	}
}
