package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.android.image.CacheFilter;
import com.ellaza.android.image.PoiImageCache;
import com.ellaza.android.maps.util.MapConfig;
import com.ellaza.android.maps.util.MapTileSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Map made of 256 px tiles. A tile missing from memory comes from the disk cache or from
 * MapConfig.imgHost + key through the image cache, which redraws the view once it has it. The
 * overlays of getOverlays() are drawn over the tiles and see every touch first; what they leave pans the map
 * with one finger, zooms it with two, and a tap goes back to them. Children are placed by their
 * LayoutParams.
 */
public class MapView extends ViewGroup {
	static final int TILE_SIZE = 256;
	private static final int BACKGROUND = 0xFFEFEBE2;
	/** Tiles kept in memory; a screen shows about 6 to 12. */
	private static final int MEMORY_TILES = 48;
	/** Disk tiles older than this are swept when the view is made. */
	private static final long DISK_TILE_AGE = 7 * 24 * 3600 * 1000L;

	private final MapTileSource tileSource = new MapTileSource("emg");
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	final PoiImageCache tileCache;
	double centerX;
	double centerY;
	int level;
	private boolean option = false;
	private boolean panStopped;
	private float pinch;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		File dir = new File(context.getCacheDir(), "tiles");
		dir.mkdirs();
		tileCache = new PoiImageCache(context.getApplicationContext(), dir, new CacheFilter() {
			public boolean accept(File file) {
				return System.currentTimeMillis() - file.lastModified() > DISK_TILE_AGE;
			}
		}, MEMORY_TILES);
		if (context instanceof MapActivity)
			((MapActivity) context).mapView = this;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent event) {
				panStopped = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent first, MotionEvent event, float dx, float dy) {
				if (!panStopped && !scaleDetector.isInProgress())
					scrollMap(dx, dy);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
				for (Overlay overlay : topFirst())
					if (overlay.onTap(point, MapView.this))
						return true;
				return false;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				pinch = 1f;
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				pinch *= detector.getScaleFactor();
				if (pinch > 1.5f && controller.zoomIn() || pinch < 0.67f && controller.zoomOut())
					pinch = 1f;
				return true;
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	/**
	 * The overlays in drawing order.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(Projection.latitudeE6(centerY), Projection.longitudeE6(centerX));
	}

	/**
	 * Longitude span of the view, in 1e-6 degrees.
	 */
	public int getLongitudeSpan() {
		return projection.fromPixels(getWidth(), 0).getLongitudeE6() - projection.fromPixels(0, 0).getLongitudeE6();
	}

	/**
	 * Latitude span of the view, in 1e-6 degrees.
	 */
	public int getLatitudeSpan() {
		return projection.fromPixels(0, 0).getLatitudeE6() - projection.fromPixels(0, getHeight()).getLatitudeE6();
	}

	public int getZoomLevel() {
		return level;
	}

	/**
	 * A view option that the pick screen turns off; it is off by default.
	 */
	public void a(boolean option) {
		this.option = option;
	}

	/**
	 * Stops the pan of the finger that is down, e.g. while a marker is dragged.
	 */
	public void stopPanning() {
		panStopped = true;
	}

	void moveTo(double x, double y) {
		centerX = x;
		centerY = y;
		requestLayout();
		invalidate();
	}

	void scrollMap(double dx, double dy) {
		moveTo(centerX + dx * MapConfig.getScale(level) / TILE_SIZE,
				centerY - dy * MapConfig.getTolerance(level) / TILE_SIZE);
	}

	void setLevel(int level) {
		this.level = Math.max(0, Math.min(level, tileSource.getMaxLevel()));
		requestLayout();
		invalidate();
	}

	private List<Overlay> topFirst() {
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		Collections.reverse(list);
		return list;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (Overlay overlay : topFirst())
			if (overlay.onTouchEvent(event, this))
				return true;
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		int scale = MapConfig.getScale(level);
		int tolerance = MapConfig.getTolerance(level);
		int firstCol = (int) Math.floor(projection.mapXAt(0) / scale);
		int lastCol = (int) Math.floor(projection.mapXAt(getWidth()) / scale);
		int firstRow = (int) Math.floor(projection.mapYAt(getHeight()) / tolerance);
		int lastRow = (int) Math.floor(projection.mapYAt(0) / tolerance);
		int maxPending = 2 * (lastCol - firstCol + 1) * (lastRow - firstRow + 1);
		for (int row = lastRow; row >= firstRow; row--)
			for (int col = firstCol; col <= lastCol; col++)
				tileCache.drawTile(this, canvas, maxPending,
						(int) Math.round(projection.screenX((double) col * scale)),
						(int) Math.round(projection.screenY((double) (row + 1) * tolerance)), true,
						MapConfig.tilePath + level + "/" + col + "_" + row + ".png", null);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			overlay.draw(canvas, this, false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * A child's anchor is its point projected, or the view's corner without a point, moved by
	 * (x, y); its alignment says which part of the child sits on the anchor.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Point anchor = new Point();
			int gravity = Gravity.TOP | Gravity.LEFT;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				if (params.point != null)
					projection.toPixels(params.point, anchor);
				anchor.offset(params.x, params.y);
				gravity = params.alignment;
			}
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL)
				anchor.x -= width / 2;
			else if (horizontal == Gravity.RIGHT)
				anchor.x -= width;
			if (vertical == Gravity.CENTER_VERTICAL)
				anchor.y -= height / 2;
			else if (vertical == Gravity.BOTTOM)
				anchor.y -= height;
			child.layout(anchor.x, anchor.y, anchor.x + width, anchor.y + height);
		}
	}

	/**
	 * Pins a child to a point: point is the point (may be null), x and y a pixel offset, negative y
	 * moving up.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
