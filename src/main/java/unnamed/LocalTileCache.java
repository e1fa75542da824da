package unnamed;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Photos kept on the device: one packed tile file per image id under TileFileReader's folder,
 * read by TileBitmapLoader when TileBitmapLoader.useLocalFiles is on.
 */
public class LocalTileCache {
	public boolean contains(String id, int row, int col, int level, int type) {
		return TileBitmapLoader.useLocalFiles && new File(TileFileReader.cacheDirectory, id).isFile();
	}

	public Bitmap get(String id, int row, int col, int level, int type) {
		TileInfo2 info = new TileInfo2();
		info.name = id;
		info.path = id;
		return TileBitmapLoader.loadBitmap(info, row, col, level);
	}
}
