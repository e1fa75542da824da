package unnamed;

import android.graphics.Rect;

import com.qualelin.TV.TrueVision.DMIOnline;

/**
 * Where a tile of DMIOnline's photo lies, in the coordinates of the view's parent.
 */
public class TileGeometry {
	/**
	 * The tile at row and column of the view's zoom level: at level L the photo is cut into
	 * 256-pixel tiles of a copy 2^(photo level - L) times smaller.
	 */
	public static Rect getTileRect(DMIOnline online, int row, int column) {
		ImageSize photo = online.getMode() == ShootModeNames.stitchName ? TileSettings.sizeWide : TileSettings.sizeLarge;
		int factor = (int) Math.pow(2, LayoutUtils.getZoomLevel(online.getMode()) - online.getViewMode());
		double scale = (double) online.bitmapManager.getWidth() * factor / photo.getWidth();
		double size = TileSettings.sizeTile.getWidth() * scale;
		int left = (int) (online.getLeft() + online.bitmapManager.getOffsetX() - online.getOffsetX() + column * size);
		int top = (int) (online.getTop() + online.bitmapManager.getOffsetY() - online.getOffsetY() + row * size);
		return new Rect(left, top, (int) (left + size), (int) (top + size));
	}

	public static boolean intersects(Rect a, Rect b) {
		return Rect.intersects(a, b);
	}
}
