package unnamed;

public class FlaggedList extends BaseArrayList implements TileCallback {
  private boolean done;

  @Override
  public void onUpdate() {
    // Set by onUpdate and never cleared in this class.
    done = true;
  }

  @Override
  public String toString() {
    return Strings.describe(this);
  }

}
