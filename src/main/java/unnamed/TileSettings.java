/*
 * Global mutable configuration held in public static fields: mode codes, grid counts, fixed image
 * sizes, zoom bounds, a log path, a shared pending list and one TileInfo per tile source. Each
 * tile setter replaces its field with a new TileInfo that holds the given values plus a fixed
 * file-name prefix. Earlier references to the old object therefore keep their values. The TileInfo
 * fields stay null until their setter runs, and TrueVisionResultHandler reads seqPanoTiles.
 */
package unnamed;

import java.util.ArrayList;

public class TileSettings {
    public static int modeSingle = 1;

    public static int modeSeq = 2;

    /**
     * Same value as modeSeq.
     */
    public static int defaultMode = 2;

    /**
     * Both grid counts default to 40.
     */
    public static int gridX = 40;

    public static int gridY = 40;

    public static int reserved = 0;

    /**
     * Fixed width and height pairs; sizeWide is three times sizeLarge's width (3 x 1392 = 4176) at
     * the same 1040 height.
     */
    public static ImageSize sizeLarge = new ImageSize(1392, 1040);

    public static ImageSize sizeWide = new ImageSize(4176, 1040);

    public static ImageSize sizeTile = new ImageSize(256, 256);

    public static ImageSize sizeSmall = new ImageSize(400, 300);

    public static ImageSize sizeBanner = new ImageSize(1920, 567);

    public static double maxZoom = 1.25D;

    public static double minZoomStep = 0.0005D;

    /**
     * Absolute path on external storage.
     */
    public static String logPath = "/sdcard/examplemaps.txt";

    /**
     * Raw list shared across callers; it starts empty.
     */
    public static ArrayList pendingItems = new ArrayList();

    public static int limit = 100;

    /**
     * Null until setMmsTiles runs; the four TileInfo fields below likewise stay null until their
     * own setters run.
     */
    public static TileInfo mmsTiles;

    public static TileInfo seqPanoTiles;

    public static TileInfo singlePanoTiles;

    public static TileInfo seqPanoETiles;

    public static TileInfo seqPanoFTiles;

    public static String noticeText = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd<Lic.dat>\n \ufffd\ufffd\ufffd\ufffd\ufffd\ufffdHttp://www.leador.com.cn  \n \ufffd\ufffd\ufffd\ufffd\ufffd\ufffdE-Mail: support@ leador.com.cn\n Tel\ufffd\ufffd+0086-027-87492807/08/09/10 \n \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffdSD\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd leador.Text\ufffd\ufffd\n \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\n";


    /**
     * The other four setters differ only in the field they replace and the fixed prefix, such as
     * SinglePano512 against the 256 tile prefixes.
     */
    public static void setMmsTiles(String directory, String name, int index, String extension, int count) {
        mmsTiles = new TileInfo();
        mmsTiles.setDirectory(directory);
        mmsTiles.setName(name);
        mmsTiles.setExtension(extension);
        mmsTiles.setIndex(index);
        mmsTiles.setPrefix("ImageTile_MMS256_");
        mmsTiles.setCount(count);
    }

    public static void setSeqPanoTiles(String directory, String name, int index, String extension, int count) {
        seqPanoTiles = new TileInfo();
        seqPanoTiles.setDirectory(directory);
        seqPanoTiles.setName(name);
        seqPanoTiles.setExtension(extension);
        seqPanoTiles.setIndex(index);
        seqPanoTiles.setPrefix("ImageTile_SeqPano256_");
        seqPanoTiles.setCount(count);
    }

    public static void setSinglePanoTiles(String directory, String name, int index, String extension, int count) {
        singlePanoTiles = new TileInfo();
        singlePanoTiles.setDirectory(directory);
        singlePanoTiles.setName(name);
        singlePanoTiles.setExtension(extension);
        singlePanoTiles.setIndex(index);
        singlePanoTiles.setPrefix("ImageTile_SinglePano512_");
        singlePanoTiles.setCount(count);
    }

    public static void setSeqPanoETiles(String directory, String name, int index, String extension, int count) {
        seqPanoETiles = new TileInfo();
        seqPanoETiles.setDirectory(directory);
        seqPanoETiles.setName(name);
        seqPanoETiles.setExtension(extension);
        seqPanoETiles.setIndex(index);
        seqPanoETiles.setPrefix("ImageTile_SeqPanoE256_");
        seqPanoETiles.setCount(count);
    }

    public static void setSeqPanoFTiles(String directory, String name, int index, String extension, int count) {
        seqPanoFTiles = new TileInfo();
        seqPanoFTiles.setDirectory(directory);
        seqPanoFTiles.setName(name);
        seqPanoFTiles.setExtension(extension);
        seqPanoFTiles.setIndex(index);
        seqPanoFTiles.setPrefix("ImageTile_SeqPanoF256_");
        seqPanoFTiles.setCount(count);
    }
}
