package unnamed;

/**
 * Told when a panorama has finished loading.
 */
public interface CompletionListener {
	void onComplete(String name);
}
