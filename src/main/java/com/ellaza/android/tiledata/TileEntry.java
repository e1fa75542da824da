/*
 * Metadata for one tile data block: its file name, the offset of its position table, its level,
 * and its point and tile bounds, each as {minX, minY, maxX, maxY}, plus the first tile's number.
 */
package com.ellaza.android.tiledata;

public final class TileEntry
{
  private int baseIndex;
  private int[] bounds;
  private int level;
  private String name;
  private int offset;
  private int[] tileBounds;

  public int getBaseIndex()
  {
    return this.baseIndex;
  }

  public int[] getBounds()
  {
    return this.bounds;
  }

  public int getLevel()
  {
    return this.level;
  }

  public String getName()
  {
    return this.name;
  }

  public int getOffset()
  {
    return this.offset;
  }

  public int[] getTileBounds()
  {
    return this.tileBounds;
  }
}
