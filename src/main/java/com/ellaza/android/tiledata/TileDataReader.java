/*
 * Reads tile images from local tile data files described by TileEntry records. findTileIndex picks
 * the entry that covers a point at a given scale. loadTile then uses that entry to locate the
 * tile's bytes through a table of 4-byte positions. One file stays open at a time and is reused
 * until an entry names another file or release is called.
 */
package com.ellaza.android.tiledata;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class TileDataReader {

    /**
     * Per-level divisors, indexed by scaleIndex, that turn map x into a tile column; levelScalesY
     * does the same for y.
     */
    private static final int[] levelScales = {4500000, 2000000, 1000000, 500000,
            250000, 100000, 50000, 25000, 10000, 5000, 2500, 1000,
            500, 250, 100};
    private static final int[] levelScalesY = {3600000, 1600000, 800000, 400000,
            200000, 80000, 40000, 20000, 8000, 4000, 2000, 800,
            400, 200, 80};
    private String currentName;
    private String directory;
    private RandomAccessFile file;
    private Vector<TileEntry> entries;
    /**
     * Maps a scale, as a decimal string, to positions in entries, which are themselves stored as
     * strings.
     */
    private Hashtable<String, Vector<String>> index;
    private int minLevel;
    private static TileDataReader instance = null;

    private int decodeInt(byte[] bytes) {
        return decodeBytes(bytes, 0, bytes.length);
    }

    // Big-endian decode of length bytes starting at offset
    private int decodeBytes(byte[] bytes,
                            int offset, int length) {
        int value = 0;
        // For bytes 00 00 01 02, the last byte is shifted by 0 and the third by 8, giving 258.
        for (int j = length - 1; j >= 0; j--) {
            value |= (bytes[(j + offset)] & 0xFF) << (length - 1 - j) * 8;
        }
        return value;
    }

    /**
     * A new name closes the current file first; the file is then opened lazily, and a failed open
     * returns false.
     */
    private boolean openFile(String name) {
        if (this.currentName == null) {
            this.currentName = name;
        } else if (!this.currentName.equals(name)) {
            this.currentName = name;
            closeFile();
        }
        if (this.file == null) {
            try {
                this.file = new RandomAccessFile(
                        new File(this.directory, this.currentName), "r");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private int computeTileIndex(int tileX, int tileY, int entryIndex) {
        int result = -1;
        try {
            TileEntry entry = this.entries.elementAt(entryIndex);

            int[] tileBounds = entry.getTileBounds();

            int minX = tileBounds[0];
            int minY = tileBounds[1];
            int maxX = tileBounds[2];
            int maxY = tileBounds[3];

            // Tiles are numbered row by row inside the inclusive tile bounds. With bounds
            // {1,0,4,2}, base 10 and tile (2,1), each row is 4 wide, giving 10 + 1 + 4 = 15.
            // Out-of-range tiles and any error give -1.
            if ((tileX >= minX) && (tileX <= maxX) && (tileY >= minY) && (tileY <= maxY))
                result = entry.getBaseIndex() + (tileX - minX + (maxX - minX + 1) * (tileY - minY));
        } catch (Exception e) {

        }
        return result;
    }

    private void closeFile() {
        try {
            if (this.file != null) {
                this.file.close();
                this.file = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position in entries of the first entry for this scale that is at or above
     * minLevel and whose inclusive bounds contain (x, y), or -1. The result is an entry index to
     * pass to loadTile, not a tile number.
     */
    public int findTileIndex(int x, int y, int scale) {
        String key = String.valueOf(scale);
        if (!this.index.containsKey(key))
            return -1;

        Vector<String> entryIndexes = this.index.get(key);

        for (int i = 0; i < entryIndexes.size(); i++) {
            int entryIndex = Integer.parseInt(entryIndexes.elementAt(i));

            TileEntry entry = this.entries.elementAt(entryIndex);

            if (entry.getLevel() < this.minLevel) {
                continue;
            }

            int[] bounds = entry.getBounds();

            if ((x < bounds[0]) || (y < bounds[1]) || (x > bounds[2]) || (y > bounds[3])) {
                continue;
            }

            return entryIndex;
        }

        return -1;
    }

    /**
     * Closes the file, empties and drops both lookup tables, and clears the static instance even
     * if a step throws.
     */
    public void release() {
        try {
            closeFile();
            if (this.entries != null) {
                this.entries.removeAllElements();
                this.entries.clear();
                this.entries = null;
            }

            if (this.index != null) {
                Enumeration<String> keys = this.index.keys();
                while (keys.hasMoreElements()) {
                    String key = keys.nextElement();
                    Vector<String> entryIndexes = this.index.get(key);
                    entryIndexes.removeAllElements();
                    entryIndexes.clear();
                }
                this.index.clear();
                this.index = null;
            }
        } catch (Exception e) {
        } finally {
            instance = null;
        }
    }

    public byte[] loadTile(int x, int y, int scaleIndex, int entryIndex) {
        try {
            TileEntry entry = this.entries.elementAt(entryIndex);

            String name = entry.getName();

            int offset = entry.getOffset();

            if (offset <= 0) {
                return null;
            }

            if (!openFile(name))
                return null;

            int scaleX = levelScales[scaleIndex];
            int scaleY = levelScalesY[scaleIndex];
            // For scaleIndex 0, x = 9100000 and y = 3700000 become tile column 2 and row 1.
            int tileIndex = computeTileIndex(x / scaleX, y / scaleY, entryIndex);

            if (tileIndex < 0) {
                return null;
            }

            // Two consecutive 4-byte positions: start of this tile and start of the next
            byte[] header = new byte[8];

            this.file.seek(offset + tileIndex * 4);
            this.file.read(header);

            byte[] word = new byte[4];
            System.arraycopy(header, 0, word, 0, 4);

            if (word == null) {
                return null;
            }

            int start = decodeInt(word);

            System.arraycopy(header, 4, word, 0, 4);

            if (word == null) {
                return null;
            }

            int length = decodeInt(word) - start;

            // The tile's size is the gap to the next position and must be between 1 and 102399
            // bytes. Anything else, and any read error, returns null.
            if ((length <= 0) || (length >= 102400)) {
                return null;
            }

            byte[] data = new byte[length];
            this.file.seek(start);
            this.file.read(data);
            return data;
        } catch (OutOfMemoryError e) {
        } catch (Error | Exception e) {
        }
        return null;
    }

}
