/*
 * Loads one tile bitmap through TrueVisionUtil for the current Direction, using mode 4 when
 * PanoramaRenderer.mode is 100 or 101 and 0 otherwise; an ApiException is printed and gives null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qualelin.TV.error.ApiException;

public class TileDecoder2 {

	public static Bitmap decodeBitmap(String filepath, int r, int c, int level)
	{
		Bitmap bitmap = null;
		int mode= 0;
		if (PanoramaRenderer.mode == 100)
			mode = 4;
		else if (PanoramaRenderer.mode == 101)
			mode = 4;
		
		try {
			bitmap= TrueVisionUtil.loadBitmapAt(filepath, mode, r, c, Direction.current);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
}
