package unnamed;

/**
 * Told when a view has loaded what it was asked for.
 */
public interface ViewEventListener {
	void onLoadComplete(String name);
}
