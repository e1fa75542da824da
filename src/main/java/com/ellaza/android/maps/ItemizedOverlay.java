package com.ellaza.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay of items, each drawn with the marker at its point. Subclasses give the items through
 * size() and createItem(int) and call populate() when they change; a tap on an item calls onTap(int).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	/** Half size, in dp, of the square around an item's point that a tap hits. */
	private static final int TOUCH_RADIUS = 16;
	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.marker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads the items from size() and createItem(int).
	 */
	protected void populate() {
		items.clear();
		for (int i = 0; i < size(); i++)
			items.add(createItem(i));
	}

	public Item getItem(int i) {
		return items.get(i);
	}

	/**
	 * Item index was tapped; true if handled.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * Bounds the drawable so that its bottom centre is on the point.
	 */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawable.setBounds(-width / 2, -height, width - width / 2, 0);
		return drawable;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || marker == null)
			return;
		for (Item item : items) {
			Point point = mapView.getProjection().toPixels(item.getPoint(), null);
			canvas.save();
			canvas.translate(point.x, point.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Hits the item nearest to the tap among those whose marker, or the square around whose point,
	 * holds it.
	 */
	@Override
	public boolean onTap(GeoPoint tap, MapView mapView) {
		Point at = mapView.getProjection().toPixels(tap, null);
		int radius = (int) (TOUCH_RADIUS * mapView.getResources().getDisplayMetrics().density);
		int hit = -1;
		long best = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			Point point = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
			int dx = at.x - point.x;
			int dy = at.y - point.y;
			Rect area = new Rect(-radius, -radius, radius, radius);
			if (marker != null)
				area.union(marker.getBounds());
			if (area.contains(dx, dy) && (long) dx * dx + (long) dy * dy < best) {
				best = (long) dx * dx + (long) dy * dy;
				hit = i;
			}
		}
		return hit >= 0 && onTap(hit);
	}
}
