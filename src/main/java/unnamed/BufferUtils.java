package unnamed;

/**
 * Sizes of the panorama cube: scaleA is the half edge of the side faces, scaleB and scaleC those
 * of the top and bottom, a little smaller so that the sides hide the seams. scaleD is set with
 * them and not read.
 */
public class BufferUtils {
	public static float scaleA = 1.9f;
	public static float scaleB = 1.89f;
	public static float scaleC = 1.89f;
	public static float scaleD = 1.89f;
}
