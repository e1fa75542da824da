/*
 * Shows a numbered list of POIs as markers. setPoints turns each PoiPoint into an OverlayItem, and
 * draw paints every item itself: a pin bitmap whose bottom sits on the point, then its number
 * above it. A tap stores the index as selectedIndex and tells the PoiListItemListener, and the
 * selected item is drawn with the selected bitmap on the next draw.
 */
package com.qualelin.map.overlay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.qualelin.map.entity.PoiPoint;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends MarkerOverlay {
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private List<OverlayItem> items = new ArrayList<OverlayItem>();
	Bitmap normalBitmap = null;
	Bitmap selectedBitmap = null;
	private String[] labels;
	private PoiListItemListener listener;
	private Activity activity;

	public PoiOverlay(Drawable defaultMarker, Activity activity) {
		super(defaultMarker);
		this.activity = activity;
		this.normalDrawable = defaultMarker;
		// defaultMarker must be a BitmapDrawable or this cast throws ClassCastException.
		BitmapDrawable bitmap = (BitmapDrawable) this.normalDrawable;
		bitmap.getBounds();
		bitmap.setBounds(0, 0, 0, 38);
		normalBitmap = bitmap.getBitmap();
		new ColorDrawable(0);
		// There are only ten labels; labels for later points are built while drawing.
		labels = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
	}

	/**
	 * Uses the activity's display density; at density 1.5, 14 gives 21 + 0.5 = 21.5, truncated to
	 * 21.
	 */
	private int dpToPx(float sourceValue) {
		float dpi = activity.getResources().getDisplayMetrics().density;
		return (int) (sourceValue * dpi + 0.5f);
	}

	@Override
	public int size() {

		return items.size();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	public void setSelectedDrawable(Drawable selectedDrawable) {
		this.selectedDrawable = selectedDrawable;
		selectedBitmap = ((BitmapDrawable) this.selectedDrawable).getBitmap();
	}

	public void setListener(PoiListItemListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置POI点
	 */
	public void setPoints(List<PoiPoint> points) {
		// Items are appended in list order, so item i, its label i + 1 and the index passed to
		// onTap all refer to points.get(i).
		int size = points.size();
		for (int i = 0; i < size; i++) {
			PoiPoint itemp = points.get(i);
			GeoPoint point = new GeoPoint((int) (itemp.getLatitude() * 1E6), (int) (itemp.getLongitude() * 1E6));
			OverlayItem marker = new OverlayItem(point, itemp.getName(), itemp.getAddress());
			items.add(marker);
		}
		populate();
	}

	@Override
	protected boolean onTap(int index) {
		selectedIndex = index;
		if (listener != null) {
			listener.onIndexSelected(index);
		}

		return true;
	}

	@Override
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean flag) {
		Projection projection = mapView.getProjection();

		// selectedIndex starts at 0, so the first item is drawn with selectedBitmap;
		// setSelectedDrawable must be called before a draw with any items, or reading its height
		// fails.
		for (int i = 0; i < size(); i++) {
			OverlayItem overlayitem = getItem(i);
			overlayitem.getTitle();
			Point point = projection.toPixels(overlayitem.getPoint(), null);
			Paint paintText = new Paint();
			paintText.setColor(Color.BLACK);
			// Items 0 to 8 get one-digit labels at 14 dp. From item 9 the label is i + 1, e.g.
			// "10", drawn at 12 dp and shifted 4 dp left instead of 1 to stay centred on the pin.
			if (i < 9) {
				paintText.setTextSize(dpToPx(14));
			} else
				paintText.setTextSize(dpToPx(12));
			if (selectedIndex == i) {
				canvas.drawBitmap(selectedBitmap, point.x - dpToPx(10), point.y - selectedBitmap.getHeight(), null);
			} else {
				canvas.drawBitmap(normalBitmap, point.x - dpToPx(10), point.y - normalBitmap.getHeight(), null);
			}
			if (i < 9) {
				canvas.drawText(labels[i], point.x - dpToPx(1), point.y - dpToPx(16), paintText);
			} else
				canvas.drawText(String.valueOf(i + 1), point.x - dpToPx(4), point.y - dpToPx(16), paintText);

		}
		super.draw(canvas, mapView, flag);
		boundCenterBottom(normalDrawable);
	}

}
