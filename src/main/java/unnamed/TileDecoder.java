package unnamed;

import java.io.InputStream;

/**
 * Builds a TileCallback from a tile stream and a collection.
 */
public interface TileDecoder extends ResourceBase {
  TileCallback decodeTile(InputStream inputStream, Collection collection);

}
