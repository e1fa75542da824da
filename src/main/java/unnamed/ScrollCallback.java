package unnamed;

/**
 * Told before a gallery picture loads its tiles.
 */
public interface ScrollCallback {
	void notifyChanged();
}
