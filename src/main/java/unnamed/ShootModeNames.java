/*
 * Four mode-name strings set once in a static initializer; OfflineOverlay compares a map's mode
 * against singleName and stitchName with ==.
 */
package unnamed;

public class ShootModeNames {
  public static String singleName;
  public static String stitchName;
  public static String panoramaName;
  public static String singlePointPanoramaName;

  static {
    singleName = "\u5355\u5f20";
    stitchName = "\u62fc\u63a5";
    panoramaName = "\u5168\u666f";
    singlePointPanoramaName = "\u5355\u70b9\u5168\u666f";
  }
}
