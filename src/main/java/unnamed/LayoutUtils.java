package unnamed;

import android.view.View;

/**
 * How a street-view photo fits its view.
 */
public class LayoutUtils {
	/**
	 * True when the photo of this mode, scaled to the view's height, is at least as wide as the
	 * view: it fills the height and scrolls sideways.
	 */
	public static boolean isVertical(View view, int direction, String mode) {
		ImageSize size = mode == ShootModeNames.stitchName ? TileSettings.sizeWide : TileSettings.sizeLarge;
		return (long) view.getWidth() * size.getHeight() <= (long) view.getHeight() * size.getWidth();
	}

	/**
	 * Zoom levels of the tiles of a photo: the full single photo is level 3, the wide one 4.
	 */
	public static int getZoomLevel(String mode) {
		return mode == ShootModeNames.stitchName ? 4 : 3;
	}
}
