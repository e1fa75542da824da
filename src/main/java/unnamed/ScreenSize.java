package unnamed;

/**
 * Size of the GL viewport in pixels.
 */
public class ScreenSize {
	public int width;
	public int height;

	public static ScreenSize create(int width, int height) {
		ScreenSize size = new ScreenSize();
		size.width = width;
		size.height = height;
		return size;
	}
}
