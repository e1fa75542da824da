/*
 * Draws a route on the map: solid polylines, then dashed polylines, then a marker at each route
 * point, with start and end badges at the first and last. setRoute must run before draw, since
 * draw reads routePoints. setStartDrawable and setStartEndDrawables must supply their bitmaps
 * before a route is drawn. Tapping a marker sets highlightIndex and informs the
 * RoutePointSelectListener.
 */
package com.qualelin.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.qualelin.map.entity.GeoPointCross;
import com.qualelin.map.entity.RoutePoint;
import com.qualelin.map.db.AppState;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends MarkerOverlay {
	private Drawable drawable;
	private List<OverlayItem> markers = new ArrayList<OverlayItem>();
	private List<RoutePoint> routePoints;
	private Bitmap markerBitmap = null;
	private Drawable startDrawable;
	private Bitmap startBitmap;
	private Bitmap endBitmap;
	private Bitmap normalBitmap;
	/**
	 * Each inner list is one polyline; its elements are cast to GeoPoint when drawn.
	 */
	private List<ArrayList<GeoPointCross>> solidLines = new ArrayList<ArrayList<GeoPointCross>>();
	private List<ArrayList<GeoPointCross>> dashedLines = new ArrayList<ArrayList<GeoPointCross>>();
	private RoutePointSelectListener listener;
	/**
	 * Starts at 0, which is the start marker, so no middle marker is highlighted until a tap or
	 * setSelectedIndex.
	 */
	private int highlightIndex;

	public RouteOverlay(Drawable drawable) {
		super(drawable);
		this.drawable = drawable;
		BitmapDrawable bitmap = (BitmapDrawable) this.drawable;
		bitmap.getBounds();
		bitmap.setBounds(0, 0, 0, 0);
		normalBitmap = bitmap.getBitmap();
		new ColorDrawable(0);
	}

	/**
	 * Scales by AppState.mapScale rather than display density; with a scale of 1.5, 4 gives 6 +
	 * 0.5 = 6.5, truncated to 6 pixels.
	 */
	private int dpToPx(float sourceValue) {
		float dpi = AppState.mapScale;
		return (int) (sourceValue * dpi + 0.5f);
	}

	@Override
	public int size() {

		return markers.size();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return markers.get(i);
	}

	public void setStartDrawable(Drawable startDrawable) {
		this.startDrawable = startDrawable;
		// markerBitmap serves for the start, end and highlighted markers, not just the start.
		markerBitmap = ((BitmapDrawable) this.startDrawable).getBitmap();
	}

	public void setStartEndDrawables(Drawable startDrawable, Drawable endDrawable) {
		this.startBitmap = ((BitmapDrawable) startDrawable).getBitmap();
		this.endBitmap = ((BitmapDrawable) endDrawable).getBitmap();
	}

	public void setListener(RoutePointSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置路线
	 */
	public void setRoute(List<RoutePoint> routePoints, List<ArrayList<GeoPointCross>> solidLines,
			List<ArrayList<GeoPointCross>> dashedLines) {
		// Earlier markers are cleared before new ones are appended. Drawing indexes markers by route
		// point, so the two must stay in step.
		markers.clear();
		int size = routePoints.size();
		for (int i = 0; i < size; i++) {
			RoutePoint itemp = routePoints.get(i);
			GeoPoint point = new GeoPoint((int) (itemp.getLatitude() * 1E6),
					(int) (itemp.getLongitude() * 1E6));
			OverlayItem marker = new OverlayItem(point, itemp.getStreetName(), itemp.getGuide());
			markers.add(marker);
		}
		// The line lists are kept by reference, not copied.
		this.solidLines = solidLines;
		this.dashedLines = dashedLines;
		this.routePoints = routePoints;
		populate();
	}

	@Override
	protected boolean onTap(int index) {
		highlightIndex = index;
		if (listener != null) {
			listener.onIndexSelected(index);
		}
		return true;
	}

	@Override
	public void setSelectedIndex(int index) {
		this.highlightIndex = index;
	}

	public void setNormalDrawable(Drawable mapMarker) {
		normalBitmap = ((BitmapDrawable)mapMarker).getBitmap();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean flag) {
		Projection projection = mapView.getProjection();
		int ssize = solidLines.size();
		for (int i = 0; i < ssize; i++) {
			List<GeoPointCross> move;
			move = solidLines.get(i);
			int size = move.size();
			// A polyline of n points draws n - 1 segments between neighbours, so one with zero or
			// one point draws nothing.
			for (int j = 0; j < size - 1; j++) {
				Point p = projection.toPixels((GeoPoint) move.get(j), null);
				Paint paint = new Paint();
				paint.setColor(0xff018af3);
				paint.setStrokeWidth(dpToPx(4f));
				Point p1 = projection.toPixels((GeoPoint) move.get(j + 1), null);
				canvas.drawLine(p.x, p.y, p1.x, p1.y, paint);
			}
		}

		int dsize = dashedLines.size();
		for (int i = 0; i < dsize; i++) {
			List<GeoPointCross> move = dashedLines.get(i);
			int size = move.size();
			for (int j = 0; j < size - 1; j++) {
				Point p = projection.toPixels((GeoPoint) move.get(j), null);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setStrokeWidth(dpToPx(4f));
				paint.setColor(0xff018af3);
				paint.setAntiAlias(true);
				// Dashes of 3 pixels with gaps of 5, starting 1 pixel into the pattern.
				PathEffect effects = new DashPathEffect(new float[] { 3, 5 }, 1);
				paint.setPathEffect(effects);
				Point p1 = projection.toPixels((GeoPoint) move.get(j + 1), null);
				canvas.drawLine(p.x, p.y, p1.x, p1.y, paint);

			}
		}
		// Markers are drawn after the lines so they sit on top.
		int size = routePoints.size();
		for (int i = 0; i < size; i++) {
			Point p = projection.toPixels((GeoPoint) markers.get(i).getPoint(), null);
			// The first and last points always use markerBitmap centred on the point, plus a badge
			// whose bottom is at the point, shifted 4 pixels right; highlightIndex affects only
			// middle points. A one-point route takes the i == 0 branch, so it gets the start badge
			// only.
			if (i == 0) {
				canvas.drawBitmap(markerBitmap, p.x - markerBitmap.getWidth() / 2, p.y - markerBitmap.getHeight() / 2, null);
				canvas.drawBitmap(startBitmap, p.x - startBitmap.getWidth() / 2 + 4, p.y - startBitmap.getHeight(), null);
			} else if (i == size - 1) {
				canvas.drawBitmap(markerBitmap, p.x - markerBitmap.getWidth() / 2, p.y - markerBitmap.getHeight() / 2, null);
				canvas.drawBitmap(endBitmap, p.x - endBitmap.getWidth() / 2 + 4, p.y - endBitmap.getHeight(), null);
			} else {
				// Middle markers are centred on the point: half the bitmap's width and height are
				// taken off the pixel position.
				if (highlightIndex == i) {
					canvas.drawBitmap(markerBitmap, p.x - markerBitmap.getWidth() / 2, p.y - markerBitmap.getHeight() / 2, null);
				} else {
					canvas.drawBitmap(normalBitmap, p.x - normalBitmap.getWidth() / 2, p.y - normalBitmap.getHeight() / 2, null);
				}
			}
		}
		super.draw(canvas, mapView, flag);
		boundCenterBottom(drawable);
	}
}
