/*
 * Every lookup here returns an empty string and loadTile returns null, whatever the arguments;
 * segments is a raw ArrayList that starts empty and is not filled here.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class StubTileSource {
  public static ArrayList segments;

  static {
    segments = new ArrayList();
  }

  public static String findSegment(double lon, double lat, double radius, int maxResult) {
    return "";
  }

  public static String findSegmentByGuid(String guid) {
    return "";
  }

  public static Bitmap loadTile(String imageId, int level, int row, int col) {
    return null;
  }
  
  public static String currentSegmentId() {
	  return "";
  }

}
