/*
 * Four integer ids, 0 to 3, for view modes, assigned once in a static initializer.
 */
package unnamed;

public class ViewModeIds {
  public static int singleId;
  public static int stitchId;
  public static int panoramaId;
  public static int fullPanoramaId;

  static {
    singleId = 0;
    stitchId = 1;
    panoramaId = 2;
    fullPanoramaId = 3;
  }
}
