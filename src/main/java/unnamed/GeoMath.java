package unnamed;

/**
 * Bearings between two points given in degrees.
 */
public class GeoMath {
	/**
	 * Initial great-circle bearing from the first point to the second, clockwise from north,
	 * 0..360.
	 */
	public static double bearing(double lon1, double lat1, double lon2, double lat2) {
		double phi1 = Math.toRadians(lat1);
		double phi2 = Math.toRadians(lat2);
		double dLon = Math.toRadians(lon2 - lon1);
		double y = Math.sin(dLon) * Math.cos(phi2);
		double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLon);
		double degrees = Math.toDegrees(Math.atan2(y, x));
		return degrees < 0.0D ? degrees + 360.0D : degrees;
	}
}
