/*
 * Tile source with a name, tile size and overlap, defaulting to 256 and 5; its maximum level is
 * fixed at 13 whatever the fields hold.
 */
package com.ellaza.android.maps.util;

/**
 * 地图数据源
 */
public class MapTileSource implements TileSource {

  private final String name;
  private final String copyright = "© 2010 Acme-Map";
  private final int tileSize;
  private final int overlap;
  
  public MapTileSource(final String name) {
    this(name, 256);
  }
  
  /**
   * Package-private, so only same-package code can choose a tile size or overlap.
   */
  MapTileSource(final String name, final int tileSize) {
    this(name, tileSize, 5);
  }
  
  MapTileSource(final String name, final int tileSize, final int overlap) {
    super();
    this.name = name;
    // 瓦片大小
    this.tileSize = tileSize;
    this.overlap = overlap;
  }

  /**
   * 获取最大视图等级
   */
  @Override
  public int getMaxLevel() {
    return 13;
  }
}
