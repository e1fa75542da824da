package unnamed;

/**
 * Width and height of the view that shows the pictures.
 */
public interface SizeProvider {
	int[] getSize();
}
