package unnamed;

import android.graphics.Bitmap;

import com.qualelin.TV.TrueVision.DMIOnline;

/**
 * DMIOnline's photos: slots 0..2 hold the cameras' photos as they download, left, centre and right
 * what is shown, and the offsets where the centre photo lies when centred in the view.
 */
public class BitmapManager {
	final DMIOnline online;
	private Bitmap slot0;
	private Bitmap slot1;
	private Bitmap slot2;
	private Bitmap left;
	private Bitmap center;
	private Bitmap right;
	private boolean dirty;
	private int offsetX;
	private int offsetY;
	private int width;
	private int height;

	public BitmapManager(DMIOnline online) {
		this.online = online;
	}

	/**
	 * Nothing shown.
	 */
	public void clear() {
		left = null;
		center = null;
		right = null;
	}

	public void clearAll() {
		clear();
		slot0 = null;
		slot1 = null;
		slot2 = null;
	}

	public Bitmap getCenter() {
		return center;
	}

	public void setCenter(Bitmap bitmap) {
		center = bitmap;
	}

	public Bitmap getLeft() {
		return left;
	}

	public void setLeft(Bitmap bitmap) {
		left = bitmap;
	}

	public Bitmap getRight() {
		return right;
	}

	public void setRight(Bitmap bitmap) {
		right = bitmap;
	}

	public Bitmap getSlot0() {
		return slot0;
	}

	public void setSlot0(Bitmap bitmap) {
		slot0 = bitmap;
	}

	public Bitmap getSlot1() {
		return slot1;
	}

	public void setSlot1(Bitmap bitmap) {
		slot1 = bitmap;
	}

	public Bitmap getSlot2() {
		return slot2;
	}

	public void setSlot2(Bitmap bitmap) {
		slot2 = bitmap;
	}

	/**
	 * Marks the layout as changed; the photo's size and offsets follow the view's size and zoom.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (!dirty)
			return;
		ImageSize size = online.getMode() == ShootModeNames.stitchName ? TileSettings.sizeWide : TileSettings.sizeLarge;
		double scale = LayoutUtils.isVertical(online, Direction.VERTICAL, online.getMode())
				? (double) online.getHeight() / size.getHeight() : (double) online.getWidth() / size.getWidth();
		width = (int) (size.getWidth() * scale * online.getScale());
		height = (int) (size.getHeight() * scale * online.getScale());
		offsetX = (online.getWidth() - width) / 2;
		offsetY = (online.getHeight() - height) / 2;
		this.dirty = false;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}
}
