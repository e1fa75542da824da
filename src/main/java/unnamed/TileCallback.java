package unnamed;

/**
 * Adds an onUpdate notification to the BaseCallback contract.
 */
public interface TileCallback
        extends BaseCallback {
    void onUpdate();
}
