/*
 * Compares two CameraInfo items by yaw with Double.compare, so equal yaws compare as 0.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders cameras by yaw, smallest first.
 */
class AngleComparator implements Comparator {
	final StationParser parser;

	AngleComparator(StationParser parser) {
		this.parser = parser;
	}

	public int compare(Object left, Object right) {
		return Double.compare(((CameraInfo) left).getYaw(), ((CameraInfo) right).getYaw());
	}
}
