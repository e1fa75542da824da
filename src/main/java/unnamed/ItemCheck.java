package unnamed;

/**
 * Whether the gallery shows one picture at a time.
 */
public interface ItemCheck {
	boolean isSingleVisible();
}
