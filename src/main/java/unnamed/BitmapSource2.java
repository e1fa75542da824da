/*
 * Chooses where tiles, station lookups and station lists come from, using TileSettings.modeSeq.
 * Mode 1 uses StubTileSource, with StationParser decoding its output. Mode 2 uses TileLoader, and
 * for the two lookups so does any value other than 1. Tile loads check TrueVision.cache first and
 * go to a source only on a miss. splitIntoTiles is a separate helper that cuts an image into
 * pieces.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.qualelin.TV.TrueVision.TrueVision;
import com.qualelin.TV.error.ApiException;

import java.util.ArrayList;

public class BitmapSource2 {

    public static Bitmap loadTile(String id, int zoom, int row, int col) throws ApiException {
        return loadFromCacheOrNet(id, zoom, row, col);
    }

    public static StationInfo queryByLonLatSource(double lon, double lat, double radius, int type) throws ApiException {
        StationInfo info = null;
        if (TileSettings.modeSeq == 1) {
            info = StationParser.parseStation(StubTileSource.findSegment(lon, lat, radius, type));
        } else {
            info = TileLoader.findNearestSegment(lon, lat, radius, type);
        }
        return info;
    }

    public static StationInfo queryByIdSource(String id) throws ApiException {
        StationInfo info = null;
        if (TileSettings.modeSeq == 1) {
            info = StationParser.parseStation(StubTileSource.findSegmentByGuid(id));
        } else {
            info = TileLoader.findSegmentByGuid(id);
        }
        return info;
    }


    public static ArrayList listAllSource() throws ApiException {
        // Stays null when modeSeq is neither 1 nor 2, and no ApiException is thrown in that case,
        // so callers such as TrueVisionUtil.listStations can pass null on.
        ArrayList list = null;
        if (TileSettings.modeSeq == 1) {
            list = StationParser.parseStationList(StubTileSource.currentSegmentId());
        } else if (TileSettings.modeSeq == 2) {
            list = TileLoader.listCameras();
        }
        return list;
    }

    // Cuts the first two rows of a 4x4 grid into six pieces, three per row
    public static Bitmap[] splitIntoTiles(Bitmap bitmap) {

        Bitmap[] bitmaps = new Bitmap[6];
        int x;
        int y;
        Bitmap[] result = null;

        if (bitmap != null) {
            int width = bitmap.getWidth() / 4;
            int hight = bitmap.getHeight() / 4;
            // Each piece is a quarter of the source width and height. For a 1024x768 image the
            // pieces are 256x192, and piece 4 (i % 3 = 1, i / 3 = 1) starts at x 256, y 192.
            for (int i = 0; i < bitmaps.length; i++) {
                x = (i % 3) * width;
                y = (i / 3) * hight;
                Bitmap piece = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(piece);
                final Rect src = new Rect(x, y, x + width, y + hight);
                final Rect des = new Rect(0, 0, width, hight);
                canvas.drawBitmap(bitmap, src, des, null);
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
                bitmaps[i] = piece;
            }
            // The input is recycled once all six pieces are drawn, so callers must not draw it
            // afterward. A null input returns null and recycles nothing.
            bitmap.recycle();
            result = bitmaps;
        }

        return result;
    }

    private static Bitmap loadFromCacheOrNet(String id, int zoom, int row, int col) throws ApiException {

        Bitmap bitmap = null;
        // The cache key order is id, row, col, zoom, unlike this method's parameter order. Bitmaps
        // fetched here are not put in the cache by this method.
        if (!TrueVision.cache.contains(id, row, col, zoom, 2)) {
            if (TileSettings.modeSeq == 1) {
                bitmap = StubTileSource.loadTile(id, zoom, row, col);
            } else if (TileSettings.modeSeq == 2) {
                bitmap = TileLoader.fetchTile(id, zoom, row, col);
            }
            // A source that returns null goes to ApiException.throwTimeout(), and so does a
            // modeSeq other than 1 or 2, which leaves bitmap null.
            if (bitmap == null) {
                ApiException.throwTimeout();
            }
        } else {
            bitmap = TrueVision.cache.get(id, row, col, zoom, 2);
        }
        return bitmap;
    }
}
