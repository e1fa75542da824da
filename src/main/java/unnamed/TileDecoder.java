/*
 * A BSON decoder that can also decode a stream, for a given collection, into a TileCallback.
 */
package unnamed;

import com.mongodb.DBCollection;
import org.bson.BSONDecoder;

import java.io.InputStream;

public interface TileDecoder extends BSONDecoder {
  TileCallback decodeTile(InputStream inputStream, DBCollection collection);

}
