package unnamed;

import org.bson.BSONObject;

/**
 * Adds an onUpdate notification to the BSONObject contract.
 */
public interface TileCallback
        extends BSONObject {
    void onUpdate();
}
