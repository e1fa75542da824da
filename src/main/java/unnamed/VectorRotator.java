package unnamed;

/**
 * Turns a point about the vertical (y) axis.
 */
public class VectorRotator {
	/**
	 * Positive angles turn clockwise seen from above, so -z (ahead) goes to +x (right).
	 */
	public static double[] rotate(double radians, double[] v) {
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		double[] result = v.clone();
		result[0] = v[0] * cos - v[2] * sin;
		result[2] = v[0] * sin + v[2] * cos;
		return result;
	}
}
