package unnamed;

/**
 * Told when the panorama surface is ready or its preview has arrived.
 */
public interface RenderListener {
	void onReady();
}
