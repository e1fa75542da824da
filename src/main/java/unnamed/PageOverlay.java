/*
 * Keeps three full-size ImageViews for BitmapManager's left, centre and right photos plus a list
 * of TileHolder views, and places them all by hand with View.layout. Positions are computed from
 * the offsets at the moment update runs, so views keep their old places until update is called
 * again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.widget.ImageView;

import com.qualelin.TV.TrueVision.DMIOnline;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays DMIOnline's photos out as its children: the centre photo where the scroll offsets put it,
 * the neighbours' photos beside it and the sharper tiles over it.
 */
public class PageOverlay {
	final DMIOnline online;
	private final ImageView leftView;
	private final ImageView centerView;
	private final ImageView rightView;
	private final List tiles = new ArrayList();

	public PageOverlay(DMIOnline online) {
		this.online = online;
		leftView = new ImageView(online.getContext());
		centerView = new ImageView(online.getContext());
		rightView = new ImageView(online.getContext());
		leftView.setScaleType(ImageView.ScaleType.FIT_XY);
		centerView.setScaleType(ImageView.ScaleType.FIT_XY);
		rightView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Drops the tiles.
	 */
	public void clear() {
		// Only tile views are removed; the three photo views stay attached.
		for (int i = 0; i < tiles.size(); i++)
			online.removeView(((TileHolder) tiles.get(i)).getImageView());
		tiles.clear();
	}

	/**
	 * Tiles arrive from the loader's threads; they join the view on its own thread.
	 */
	public void addTile(final TileHolder tile) {
		online.post(new Runnable() {
			public void run() {
				// The list change and the relayout both happen inside the posted run, on the
				// view's thread.
				tiles.add(tile);
				update();
			}
		});
	}

	public void update() {
		BitmapManager bitmaps = online.bitmapManager;
		// left is where the centre photo starts: bitmap offset minus scroll offset, for example
		// 300 - 120 = 180. With width 800 and limit 10, the left photo starts at -630 and the
		// right one at 990.
		int left = (int) (bitmaps.getOffsetX() - online.getOffsetX());
		int top = (int) (bitmaps.getOffsetY() - online.getOffsetY());
		int width = bitmaps.getWidth();
		int height = bitmaps.getHeight();
		place(leftView, bitmaps.getLeft(), left - TileSettings.limit - width, top, width, height);
		place(centerView, bitmaps.getCenter(), left, top, width, height);
		place(rightView, bitmaps.getRight(), left + width + TileSettings.limit, top, width, height);
		for (int i = 0; i < tiles.size(); i++) {
			TileHolder tile = (TileHolder) tiles.get(i);
			ImageView view = tile.getImageView();
			// Views are added on their first layout; the parent check stops a view being added
			// twice.
			if (view.getParent() == null)
				online.addView(view);
			Rect rect = TileGeometry.getTileRect(online, tile.getRow(), tile.getColumn());
			// rect is taken as being in the parent's coordinates of online; subtracting online's
			// left and top makes it relative to online.
			view.layout(rect.left - online.getLeft(), rect.top - online.getTop(), rect.right - online.getLeft(), rect.bottom - online.getTop());
		}
	}

	private void place(ImageView view, Bitmap bitmap, int left, int top, int width, int height) {
		// The bitmap is set again on every update, even when it is unchanged.
		view.setImageBitmap(bitmap);
		if (view.getParent() == null)
			online.addView(view);
		view.layout(left, top, left + width, top + height);
	}
}
