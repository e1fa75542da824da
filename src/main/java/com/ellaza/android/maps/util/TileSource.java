package com.ellaza.android.maps.util;

/**
 * A source of map tiles.
 */
public interface TileSource {

  /**
   * @return The maximum zoom level supported by this tile source.
   */
  public int getMaxLevel();

}
