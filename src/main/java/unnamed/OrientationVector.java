package unnamed;

/**
 * Rotation of the view in degrees: x is the pitch, y the yaw, z the roll.
 */
public class OrientationVector {
	public float x;
	public float y;
	public float z;
}
