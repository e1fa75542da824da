/*
 * A BSON list whose onUpdate callback sets a private done flag and whose toString prints it as
 * JSON.
 */
package unnamed;

import com.mongodb.util.JSON;
import org.bson.types.BasicBSONList;

public class FlaggedList extends BasicBSONList implements TileCallback {
  private boolean done;

  @Override
  public void onUpdate() {
    done = true;
  }

  @Override
  public String toString() {
    return JSON.serialize(this);
  }

}
