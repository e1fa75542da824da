package unnamed;

import android.graphics.Bitmap;

public class TileBitmapLoader {
	
	//----------------------------------------------
	//decoderMode=1: read the tile from the packed tile file
	//decoderMode=0: load the tile through TileDecoder2

	public static int decoderMode=1;
	
	public static boolean useLocalFiles= false;
	
	/**
	 * A decoderMode other than 0 or 1 returns null.
	 */
	public static Bitmap loadBitmap(TileInfo2 tileInfo2, int r, int c, int level){
		Bitmap bitmap= null;
		if (decoderMode == 1) {
			bitmap = TileFileReader.loadTileBitmap(tileInfo2, r, c, level);
		}
		else if (decoderMode == 0){
			// This path passes tileInfo2.name, not the path.
			bitmap = TileDecoder2.decodeBitmap(tileInfo2.name, r, c, level);
		}
		return bitmap;
	}
}
