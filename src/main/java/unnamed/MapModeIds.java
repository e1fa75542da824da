/*
 * Four integer ids, 0 to 3, assigned once in a static initializer.
 */
package unnamed;

public class MapModeIds {
  public static int zoomOnlyId;
  public static int moveId;
  public static int rotateId;
  public static int tiltId;

  static {
    zoomOnlyId = 0;
    moveId = 1;
    rotateId = 2;
    tiltId = 3;
  }
}
