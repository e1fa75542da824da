/*
 * Shows one station's image with pan and pinch zoom, and keeps up to two neighbouring images ready
 * so a long drag past an edge can move to them. onTouch turns finger movement into offsetX,
 * offsetY and scale; on release, settle() snaps the horizontal offset to an edge or starts a
 * ScrollThread animation, and clamps the vertical offset. loadUrl and loadAt start query threads,
 * and their results arrive through onLoaded and onRefreshed. These queue neighbour downloads
 * through tileLoader and call rotateTabs, which picks the left, centre and right bitmaps from the
 * three slots of bitmapManager. currentTab and tabKeys, set by setTabs from a three-character
 * record code, decide which slot each bitmap uses. Until a centre bitmap exists, dispatchDraw
 * draws a placeholder chosen by loadState.
 */
package com.qualelin.TV.TrueVision;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.InputStream;

import com.qualelin.TV.error.ApiException;
import com.qualelin.TV.model.PoiInfo;

import unnamed.ShootModeNames;
import unnamed.MapModeIds;
import unnamed.PageOverlay;
import unnamed.BitmapManager;
import unnamed.ImageCallback;
import unnamed.ZoomListener;
import unnamed.TapEvent;
import unnamed.TapListener;
import unnamed.Direction;
import unnamed.LoadAction;
import unnamed.LayoutUtils;
import unnamed.ScrollThread;
import unnamed.StationInfo;
import unnamed.ImageInfo;
import unnamed.TileSettings;
import unnamed.WorkerHandler;
import unnamed.LoadThread;
import unnamed.DMIOnlineHandler;
import unnamed.OnlineStatusHandler;
import unnamed.LonLatQueryThread;
import unnamed.StationIdQueryThread;
import unnamed.MapRefreshHandler;
import unnamed.TrueVisionUtil;
import unnamed.TileLoader2;

/**
 * Image view with pan, pinch zoom and edge snapping. Dragging past an edge by more than
 * TileSettings.limit moves to a neighbouring image. Load results come back through the
 * ImageCallback methods.
 */
public class DMIOnline extends ViewGroup implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, View.OnTouchListener, ImageCallback {

	/**
	 * Orientation seen at the previous dispatchDraw; when it differs, needsLayout is raised so the
	 * offsets are settled again on the next draw.
	 */
	private int lastOrientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Horizontal scroll position in view pixels. A rightward drag lowers it because scrollBy
	 * subtracts the finger delta, and snapToEdge compares it with the image's left and right snap
	 * positions.
	 */
	private double offsetX;

	public double getOffsetX() {
		return offsetX;
	}

	/**
	 * Neither clamps nor redraws; onTouch sets it freely while pinching and relies on settle() to
	 * bring it back into range.
	 */
	public void setOffsetX(double offsetX) {
		this.offsetX = offsetX;
	}

	/**
	 * Vertical scroll position, kept within the image's top and bottom by clampOffsetY after each
	 * drag and on release.
	 */
	private double offsetY;

	public double getOffsetY() {
		return offsetY;
	}

	private void setOffsetY(double offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Zoom factor over the fitted image, so 1.0 shows the whole fitted image.
	 */
	private double scale = 1.0;
	private ImageCallback fallbackCallback;

	public double getScale() {
		return scale;
	}

	/**
	 * Exponent of the zoom limit. If maxZoom were 2, three levels would cap scale at 2^3 = 8, and
	 * setScale would report that as zoom 1.0.
	 */
	int zoomLevels = 3;

	/**
	 * Raised by onSizeChanged and by an orientation change. dispatchDraw then either re-centres
	 * the spinner or calls settle() once, and clears it.
	 */
	boolean needsLayout = false;

	private boolean scrollEnabled = true;

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	/**
	 * Snapshot of bitmapManager's offsets, refreshed by saveScrollState on every drag and every
	 * draw while a centre bitmap exists.
	 */
	private double savedOffsetX;
	private double savedOffsetY;

	/**
	 * Holds one of the five state constants below. dispatchDraw reads it only while bitmapManager
	 * has no centre bitmap.
	 */
	public int loadState = 0;
	private ImageCallback imageCallback;
	private PageOverlay pageOverlay;
	private String currentPath;
	/**
	 * LOAD_IDLE draws the online placeholder, LOADING adds the spinner over that placeholder, and
	 * both failure states draw the no-image picture. REFRESHED falls to dispatchDraw's default
	 * branch and draws nothing extra.
	 */
	private static final int LOAD_IDLE = 0;
	private static final int LOADING = 1;
	private static final int LOAD_FAILED = 2;
	private static final int REFRESHED = 3;
	private static final int REFRESH_FAILED = 4;
	private String currentTab;
	/**
	 * The three single characters of the current record code in code order, filled by setTabs;
	 * rotateTabs compares currentTab with each of them.
	 */
	private String[] tabKeys = new String[3];
	ProgressBar progressBar;
	private StationInfo dataSource;
	private View contentView;

	public int getViewMode() {
		return viewMode;
	}

	private int viewMode = MapModeIds.zoomOnlyId;
	private Handler resultHandler;

	private Handler progressHandler;
	private Handler workerHandler;
	boolean pinchEnabled = true;

	private TileLoader2 tileLoader;

	/**
	 * loadThread is replaced on each asynchronous load, animThread on each loadAt, and
	 * scrollThread on each animateTo.
	 */
	Thread loadThread;
	Thread animThread;
	ScrollThread scrollThread;

	// snapping
	private static final int NO_SNAP = 0;
	/**
	 * snapToEdge sets one of these and then uses it to choose a single animateTo call before
	 * returning to NO_SNAP. THUMBNAIL_RIGHT follows a drag far past the left edge when a next
	 * image exists, and THUMBNAIL_LEFT follows a drag far past the right edge when a previous one
	 * exists.
	 */
	private static final int SNAP_LEFT = 1;
	private static final int SNAP_RIGHT = 2;
	private static final int THUMBNAIL_LEFT = 4;
	private static final int THUMBNAIL_RIGHT = 3;
	public int snapState = NO_SNAP;

	/**
	 * snapToEdge, clampOffsetY and toTouchInfo check this against the single and stitch names to
	 * choose TileSettings.sizeLarge or sizeWide as the image proportions.
	 */
	private String mode = ShootModeNames.singleName;
	private String sideCodes = "01234";
	private GestureDetector gestureDetector;

	private TapListener gestureListener;
	private ZoomListener zoomListener;
	private ImageCallback callback;

	/**
	 * Last single-finger position. Each MOVE scrolls by the difference and then stores the new
	 * point, so deltas never add up twice.
	 */
	float lastTouchX, lastTouchY;
	/**
	 * Finger distance at the previous pinch event. It is replaced after each pinch MOVE, so scale
	 * changes step by step rather than relative to where the pinch began.
	 */
	private float pinchStartDistance;

	public int displayType = Direction.VERTICAL;

	/**
	 * Called by both constructors. It registers this view as its own touch and gesture listener,
	 * so onTouch can hand every event to gestureDetector, and it creates the helpers, each of
	 * which receives this view.
	 */
	private void init() {
		gestureDetector = new GestureDetector(this);
		setOnTouchListener(this);
		setLongClickable(true);
		dataSource = new StationInfo();
		bitmapManager = new BitmapManager(this);
		tileLoader = new TileLoader2(this);
		setBackgroundColor(Color.BLACK);
		createLoadingBar();
		scrollThread = new ScrollThread(this);
		workerHandler = new WorkerHandler(this);
		resultHandler = new DMIOnlineHandler(this);
		progressHandler = new OnlineStatusHandler(this);
		imageCallback = this;
		pageOverlay = new PageOverlay(this);
		contentView = this;
	}

	public DMIOnline(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DMIOnline(Context context) {
		super(context);
		init();
	}

	/**
	 * The spinner is the only child view. reset() removes it with all other views, dispatchDraw
	 * adds it back while LOADING, and dispatchDraw removes it once a centre bitmap exists.
	 */
	void createLoadingBar() {
		progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleLarge);
		progressBar.incrementProgressBy(5); // Set Progress bar increment
		progressBar.incrementProgressBy(-5); // Set Progress bar back with
												// decrements
		progressBar.incrementSecondaryProgressBy(5);
		progressBar.incrementSecondaryProgressBy(-5);
		addView(progressBar);
	}

	/**
	 * Euclidean distance between (x1, y1) and (x2, y2); note the argument order x1, x2, y1, y2.
	 * For example, (0, 0) and (3, 4) give 5.
	 */
	private float distance(float x1, float x2, float y1, float y2) {
		return (float) Math.pow(
				Math.pow((double) (x1 - x2), 2)
						+ Math.pow((double) (y1 - y2), 2), 0.5);
	}

	/**
	 * Marks the view as loading only when no station id is known yet; otherwise loadState is left
	 * as it was. It then clears all views and bitmaps before starting the position query thread.
	 */
	public void loadAt(double locLon, double locLat, double yaw) {
		if (dataSource.getStationId() == null || dataSource.getStationId().equals(""))
			this.loadState = LOADING;
		reset(LoadAction.RESET, true);
		startAnimation(locLon, locLat, yaw);
	}

	public void setDataSource(StationInfo dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Same entry steps as loadAt, but the source string goes to a StationIdQueryThread that
	 * reports through a new MapRefreshHandler.
	 */
	public void loadUrl(String source) {
		if (dataSource.getStationId() == null || dataSource.getStationId().equals(""))
			this.loadState = LOADING;
		reset(LoadAction.LOAD, true);
		MapRefreshHandler refreshHandler = new MapRefreshHandler(this, null);
		StationIdQueryThread stationIdQueryThread = new StationIdQueryThread(
				this, source, refreshHandler);
		stationIdQueryThread.start();
	}

	private void startAnimation(double targetLon, double targetLat, double yaw) {
		animThread = new LonLatQueryThread(this, targetLon, targetLat, yaw);
		animThread.start();
	}

	/**
	 * Both paths remove every child view, including the spinner, clear the overlay, cancel pending
	 * tiles, reset the tile loader and set viewMode to 0. Only clearAll also empties
	 * bitmapManager, so loadPrevious and loadNext pass false to keep the slots they are about to
	 * rotate.
	 */
	private void reset(String action, boolean clearAll) {
		setViewMode(0);
		if (clearAll) {
			removeAllViews();
			bitmapManager.clearAll();
		} else {
			removeAllViews();
		}
		pageOverlay.clear();
		releaseTiles();
		tileLoader.reset();
	}

	public ImageCallback getImageCallback() {
		return imageCallback;
	}

	/**
	 * Lets helper classes hand a downloaded bitmap to the private placeBitmap; any failure there
	 * comes back as an ApiException.
	 */
	public static void deliverBitmap(DMIOnline online, Bitmap bitmap)
			throws ApiException {
		online.placeBitmap(bitmap);
	}

	public static void assignDataSource(DMIOnline online,
			StationInfo dataSource) {
		online.dataSource = dataSource;
	}

	public StationInfo getDataSource() {
		return dataSource;
	}

	public Handler getProgressHandler() {
		return progressHandler;
	}

	public static String getModeOf(DMIOnline online) {
		return online.mode;
	}

	public static Handler getResultHandler(DMIOnline online) {
		return online.resultHandler;
	}

	public BitmapManager bitmapManager;
	boolean loaded = false;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		needsLayout = true;
		invalidate();
	}

	/**
	 * One pointer drags; two pointers pinch. The new scale is the current scale times the ratio of
	 * the new finger distance to the previous distance, clamped to [1, maxZoom^zoomLevels].
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The pointer count decides the gesture: one finger drags, two fingers pinch, and more
		// than two fingers do nothing here.
		int it = event.getPointerCount();
		final int action = event.getAction();
		if (it == 1) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float x = event.getX();
				final float y = event.getY();
				final float dX = x - lastTouchX;
				final float dY = y - lastTouchY;
				double tdX = (double) dX;
				double tdY = (double) dY;

				scrollBy(tdX, tdY);
				lastTouchX = x;
				lastTouchY = y;
				break;
			// Lifting the last finger snaps and clamps the offsets.
			case MotionEvent.ACTION_UP:
				settle();
				break;
			}
		} else {
			if (pinchEnabled && it == 2) {
				final float x = event.getX(0);
				final float y = event.getY(0);
				final float dis = distance(x, event.getX(1), y, event.getY(1));
				switch (action) {

				// getAction keeps the pointer-index bits, so a second finger landing arrives as
				// ACTION_POINTER_2_DOWN. Both cases record the starting distance for the pinch.
				case MotionEvent.ACTION_POINTER_2_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					pinchStartDistance = dis;
					break;

				case MotionEvent.ACTION_MOVE:
					final float x_move = event.getX(0);
					final float y_move = event.getY(0);
					final float dis_move = distance(x_move, event.getX(1),
							y_move, event.getY(1));
					// The scale grows by the ratio of the new distance to the previous one. For
					// example, scale 2 with the distance going from 100 to 150 gives 3.
					double pinchScale_move = getScale() * dis_move
							/ pinchStartDistance;

					// At either limit the offsets stay unscaled. Inside the range both offsets are
					// multiplied by the same ratio, which keeps the image point at the view's
					// top-left corner fixed while zooming.
					if (pinchScale_move >= Math.pow(
							TileSettings.maxZoom, zoomLevels)) {
						setScale(Math.pow(TileSettings.maxZoom,
								zoomLevels));
						invalidate();
					} else if (pinchScale_move < 1.0) {
						setScale(1.0f);
						invalidate();
					} else {
						setScale(pinchScale_move);
						setOffsetX(getOffsetX() * dis_move / pinchStartDistance);
						setOffsetY(getOffsetY() * dis_move / pinchStartDistance);
						invalidate();
					}
					// Reset even when scale was clamped, so the next MOVE measures from here.
					pinchStartDistance = dis_move;
					break;
				}
			}
		}

		// Every event also goes to gestureDetector, which drives onDown, onFling, onLongPress and
		// onSingleTapConfirmed.
		return gestureDetector.onTouchEvent(event);
	}

	private void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * Does nothing while animateTo has scrolling disabled. Only Y is clamped during the drag; X
	 * may run past an edge so that snapToEdge can detect a drag to a neighbour. State is saved and
	 * tiles are loaded only once a centre bitmap exists.
	 */
	private void scrollBy(double tdX, double tdY) {
		if (isScrollEnabled()) {
			setOffsetX(getOffsetX() - tdX);
			setOffsetY(getOffsetY() - tdY);
			clampOffsetY();

			if (bitmapManager.getCenter() != null) {
				saveScrollState();
			}
			if (bitmapManager.getCenter() != null) {
				tileLoader.startLoading();
			}
		}
	}

	/**
	 * postInvalidate can be called from a non-UI thread, unlike invalidate.
	 */
	private void refresh(String mode) {
		postInvalidate();
	}

	/**
	 * Runs on finger-up and on a re-layout from dispatchDraw. X is snapped first, then Y is
	 * clamped, and any ApiException is printed and dropped.
	 */
	private void settle() {
		try {
			if (isScrollEnabled()) {
				snapToEdge();
				clampOffsetY();
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public String getCurrentPath() {
		return currentPath;
	}

	/**
	 * Queues the two neighbour images for the current tab, then starts downloading them.
	 */
	private void refreshTiles() throws ApiException {
		loadTileUrls();
		tileLoader.runTasks();
	}

	/**
	 * With code "ABC" and tab "A", B's path goes to index 0 and C's to index 2. Tab "B" queues A
	 * at 1 and C at 2, and tab "C" queues A at 1 and B at 0. The record is looked up by
	 * currentPath, and a tab matching no character queues nothing.
	 */
	private void loadTileUrls() throws ApiException {

		ImageInfo info = TrueVisionUtil.findRecord(getCurrentPath());
		String key = info.getCode();
		String s0 = key.substring(0, 1);
		String s1 = key.substring(1, 2);
		String s2 = key.substring(2, 3);
		String url0 = TrueVisionUtil.resolveNameWith(dataSource.getStationId(),
				s0);
		String url1 = TrueVisionUtil.resolveNameWith(dataSource.getStationId(),
				s2);
		String url2 = TrueVisionUtil.resolveNameWith(dataSource.getStationId(),
				s1);
		if (getCurrentTab().equals(s0)) {
			tileLoader.addTask(url2, 0);
			tileLoader.addTask(url1, 2);
		} else if (getCurrentTab().equals(s1)) {
			tileLoader.addTask(url0, 1);
			tileLoader.addTask(url1, 2);
		} else if (getCurrentTab().equals(s2)) {
			tileLoader.addTask(url0, 1);
			tileLoader.addTask(url2, 0);
		}
	}

	// puts a downloaded bitmap into the slot that matches the current tab
	private void placeBitmap(Bitmap bitmap) throws ApiException {
		try {
			String key = TrueVisionUtil.findRecord(dataSource.getStationId())
					.getCode();
			String s0 = key.substring(0, 1);
			String s1 = key.substring(1, 2);
			String s2 = key.substring(2, 3);
			// Each tab's own image has a fixed slot: the first code character uses slot 1, the
			// second slot 0 and the third slot 2. rotateTabs reads the slots back in the same
			// layout.
			if (currentTab.equals(s0)) {
				bitmapManager.setSlot1(bitmap);
			} else if (currentTab.equals(s1)) {
				bitmapManager.setSlot0(bitmap);
			} else if (currentTab.equals(s2)) {
				bitmapManager.setSlot2(bitmap);
			}
		} catch (Exception e) {
			// Any exception, such as a missing record or a code shorter than three characters, is
			// reported as a server-error ApiException.
			ApiException.throwServerError();
		}
	}

	private void releaseTiles() {
		if (tileLoader != null) {
			tileLoader.cancelAll();
		}
	}

	// snaps the horizontal offset back to an edge, or scrolls on to a
	// neighbouring image when dragged far enough
	private void snapToEdge() throws ApiException {
		double targetOffset = 0;

		// The displayed width depends on the image proportions from the current mode and on
		// whether the layout is vertical.
		int tileSizeX = TileSettings.sizeTile.getWidth();
		int bitmapSizeX = 0;
		int bitmapSizeY = 0;

		String mode = getMode();

		if (mode == ShootModeNames.singleName) {
			bitmapSizeX = TileSettings.sizeLarge.getWidth();
			bitmapSizeY = TileSettings.sizeLarge.getHeight();
		} else if (mode == ShootModeNames.stitchName) {
			bitmapSizeX = TileSettings.sizeWide.getWidth();
			bitmapSizeY = TileSettings.sizeWide.getHeight();
		}

		// In vertical layout the image height fills the view, and leftSnapX centres the scaled
		// tile horizontally. For example, tile width 1000, view width 500 and an effective scale
		// of 1 give leftSnapX = -250 and rightSnapX = 750, so the right snap offset is 750 - 500 =
		// 250.
		if (LayoutUtils.isVertical(this, Direction.VERTICAL, mode)) {
			double bitmapHeight = ((double) tileSizeX * bitmapSizeY / bitmapSizeX);
			double scale = contentView.getHeight() / bitmapHeight * getScale();
			int leftSnapX = (int) (tileSizeX * scale - contentView.getWidth()) * (-1)
					/ 2;
			int rightSnapX = (int) (leftSnapX + tileSizeX * scale);

			// There are four zones. Up to TileSettings.limit past either edge snaps back to that
			// edge. Beyond the limit on the left, the view moves to the next image if one is named
			// and slot 0 holds a bitmap, else it snaps left; the right side does the same with the
			// previous image and slot 1. Offsets between the two edges match no branch and stay
			// put.
			if (getOffsetX() > (rightSnapX - getWidth())
					&& getOffsetX() < (rightSnapX - getWidth() + TileSettings.limit)) {
				snapState = SNAP_RIGHT;
				targetOffset = rightSnapX - getWidth();
				invalidate();
			} else if (getOffsetX() < leftSnapX
					&& getOffsetX() > leftSnapX - TileSettings.limit) {
				snapState = SNAP_LEFT;
				targetOffset = leftSnapX;
				invalidate();

			}

			else if (getOffsetX() < leftSnapX - TileSettings.limit) {
				if (TrueVisionUtil.decodeStationValue(
						dataSource.getStationId(), getCurrentTab()) != null
						&& bitmapManager.getSlot0() != null) {
					snapState = THUMBNAIL_RIGHT;
					targetOffset = rightSnapX - getWidth();
					invalidate();
				} else {
					targetOffset = leftSnapX;
					snapState = SNAP_LEFT;
					invalidate();
				}

			}

			else if (getOffsetX() > (rightSnapX - getWidth() + TileSettings.limit)) {
				if (TrueVisionUtil.resolveStationValue(
						dataSource.getStationId(), getCurrentTab()) != null
						&& bitmapManager.getSlot1() != null) {
					snapState = THUMBNAIL_LEFT;
					targetOffset = leftSnapX;
					invalidate();
				} else {
					targetOffset = rightSnapX - getWidth();
					snapState = SNAP_RIGHT;
					invalidate();
				}

			}
		}

		else if (!LayoutUtils.isVertical(this, Direction.VERTICAL, mode)) {
			double scale = (double) contentView.getWidth() / tileSizeX * getScale();
			int leftSnapX = bitmapManager.getOffsetX();
			int rightSnapX = (int) (leftSnapX + tileSizeX * scale);

			if (getOffsetX() > (rightSnapX - getWidth())
					&& getOffsetX() < (rightSnapX - getWidth() + TileSettings.limit)) {
				snapState = SNAP_RIGHT;
				targetOffset = rightSnapX - getWidth();
				invalidate();
			} else if (getOffsetX() < leftSnapX
					&& getOffsetX() > leftSnapX - TileSettings.limit) {
				snapState = SNAP_LEFT;
				targetOffset = leftSnapX;
				invalidate();
			}

			else if (getOffsetX() < leftSnapX - TileSettings.limit) {
				if (TrueVisionUtil.decodeStationValue(
						dataSource.getStationId(), getCurrentTab()) != null
						&& bitmapManager.getSlot0() != null) {
					snapState = THUMBNAIL_RIGHT;
					targetOffset = rightSnapX - getWidth();
					invalidate();
				} else {
					targetOffset = leftSnapX;
					snapState = SNAP_LEFT;
					invalidate();
				}

			}

			else if (getOffsetX() > (rightSnapX - getWidth() + TileSettings.limit)) {
				if (TrueVisionUtil.resolveStationValue(
						dataSource.getStationId(), getCurrentTab()) != null
						&& bitmapManager.getSlot1() != null) {
					snapState = THUMBNAIL_LEFT;
					targetOffset = leftSnapX;
					invalidate();
				} else {
					targetOffset = rightSnapX - getWidth();
					snapState = SNAP_RIGHT;
					invalidate();
				}
			}

		}

		// Plain snaps animate with a start Y of 0. Neighbour moves pass a start Y computed from
		// the view width, the limit and bitmapManager's offset.
		if (snapState == SNAP_LEFT) {
			animateTo(getOffsetX(), 0, targetOffset, SNAP_LEFT);
			snapState = NO_SNAP;
		} else if (snapState == SNAP_RIGHT) {
			animateTo(getOffsetX(), 0, targetOffset, SNAP_RIGHT);
			snapState = NO_SNAP;
		} else if (snapState == THUMBNAIL_RIGHT) {
			animateTo(getOffsetX(), (getWidth() + TileSettings.limit)
					- bitmapManager.getOffsetX() * 2, targetOffset,
					THUMBNAIL_RIGHT);
			snapState = NO_SNAP;
		} else if (snapState == THUMBNAIL_LEFT) {
			animateTo(getOffsetX(), (getWidth() + TileSettings.limit)
					- bitmapManager.getOffsetX() * 2, targetOffset,
					THUMBNAIL_LEFT);
			snapState = NO_SNAP;
		}
	}

	/**
	 * A Java Thread cannot be started twice, so the running animation is flagged to stop and a
	 * fresh ScrollThread replaces it. User scrolling stays off from here on, and nothing in this
	 * method turns it back on.
	 */
	private void animateTo(double startX, double startY, double targetX,
			int direction) {
		scrollThread.stopped = true;
		scrollThread = new ScrollThread(this);
		scrollThread.stopped = false;
		scrollThread.animateTo(startX, startY, targetX, direction);
		setScrollEnabled(false);
		scrollThread.start();
	}

	/**
	 * Called on every drag and every draw that has a centre bitmap. It marks bitmapManager dirty,
	 * snapshots its offsets and updates the overlay.
	 */
	private void saveScrollState() {
		bitmapManager.setDirty(true);
		savedOffsetX = bitmapManager.getOffsetX();
		savedOffsetY = bitmapManager.getOffsetY();

		getPageOverlay().update();

	}

	public PageOverlay getPageOverlay() {
		return pageOverlay;
	}

	public double getSavedOffsetX() {
		return savedOffsetX;
	}

	public double getSavedOffsetY() {
		return savedOffsetY;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Keeps offsetY within [minOffsetY, maxOffsetY - height], testing the upper bound first. In
	 * vertical layout at scale 1 the image height equals the view height, so both bounds are 0. At
	 * scale 2 with a 500-pixel view, min = -250 and max = 750, giving the range [-250, 250].
	 */
	private void clampOffsetY() {

		int bitmapSizeX = 0;
		int bitmapSizeY = 0;
		int tileSizeX = TileSettings.sizeTile.getWidth();

		String mode = getMode();

		if (mode == ShootModeNames.singleName) {
			bitmapSizeX = TileSettings.sizeLarge.getWidth();
			bitmapSizeY = TileSettings.sizeLarge.getHeight();
		} else if (mode == ShootModeNames.stitchName) {
			bitmapSizeX = TileSettings.sizeWide.getWidth();
			bitmapSizeY = TileSettings.sizeWide.getHeight();
		}

		if (LayoutUtils.isVertical(this, Direction.VERTICAL, mode)) {
			double bitmapHeight = ((double) tileSizeX * bitmapSizeY / bitmapSizeX);
			double scale = contentView.getHeight() / bitmapHeight * getScale();
			int minOffsetY = (int) (bitmapHeight * scale - contentView.getHeight()) * (-1) / 2;
			int maxOffsetY = (int) (minOffsetY + bitmapHeight * scale);

			if (getOffsetY() > maxOffsetY - getHeight()) {
				setOffsetY(maxOffsetY - getHeight());
				invalidate();
			} else if (getOffsetY() < minOffsetY) {
				setOffsetY(minOffsetY);
				invalidate();
			}
		} else if (!LayoutUtils.isVertical(this, Direction.VERTICAL, mode)) {
			double scale = (double) contentView.getWidth() / tileSizeX * getScale();
			int minOffsetY = bitmapManager.getOffsetY();
			int maxOffsetY = (int) (minOffsetY + (double) tileSizeX * bitmapSizeY
					/ bitmapSizeX * scale);

			if (getOffsetY() > maxOffsetY - getHeight()) {
				setOffsetY(maxOffsetY - getHeight());
				invalidate();
			} else if (getOffsetY() < minOffsetY) {
				setOffsetY(minOffsetY);
				invalidate();
			}
		}
	}

	public String getCurrentTab() {
		return currentTab;
	}

	private void setCurrentTab(String currentTab) {
		this.currentTab = currentTab;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {

		try {
			// Once a centre bitmap exists, the spinner is removed and a pending re-layout runs
			// settle() once.
			if (bitmapManager.getCenter() != null) {
				if (progressBar.getParent() == this) {
					this.removeView(progressBar);
				}
				saveScrollState();
				if ((this.getResources().getConfiguration().orientation != lastOrientation)) {
					needsLayout = true;
				}
				lastOrientation = this.getResources().getConfiguration().orientation;
				if (needsLayout == true) {
					settle();
					needsLayout = false;
				}

			} else {
				// The placeholders are loaded from the classpath and stretched over the whole
				// view. super.dispatchDraw then draws the spinner on top of them.
				switch (loadState) {
				case LOAD_IDLE:
					InputStream temp = TrueVisionOffline.class
							.getResourceAsStream("/image/noimageonline.png");
					Bitmap bitmap = BitmapFactory.decodeStream(temp);
					temp.close();

					canvas.drawBitmap(
							bitmap,
							new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
							new Rect(0, 0, this.getWidth(), this.getHeight()), null);
					break;
				case LOADING:
					if (progressBar.getParent() != this) {
						addView(progressBar);
					}
					// The spinner is positioned only when needsLayout is set; onSizeChanged sets
					// it on first sizing, so the spinner is placed at least once.
					if (needsLayout) {
						// The 100x100 spinner is centred using getWidth/getHeight, which are in
						// the view's own coordinates.
						int Left = this.getWidth() / 2 - 50;
						int Right = this.getWidth() / 2 + 50;
						int Top = this.getHeight() / 2 - 50;
						int Bottom = this.getHeight() / 2 + 50;
						progressBar.layout(Left, Top, Right, Bottom);
					}
					temp = TrueVisionOffline.class
							.getResourceAsStream("/image/noimageonline.png");
					bitmap = BitmapFactory.decodeStream(temp);
					temp.close();
					canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
							bitmap.getHeight()), new Rect(0, 0, this.getWidth(),
							this.getHeight()), null);
					needsLayout = false;
					break;
				case LOAD_FAILED:
				case REFRESH_FAILED:
					if (progressBar.getParent() == this) {
						this.removeView(progressBar);
					}
					temp = TrueVisionOffline.class
							.getResourceAsStream("/image/noimage.png");
					bitmap = BitmapFactory.decodeStream(temp);
					temp.close();
					canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
							bitmap.getHeight()), new Rect(0, 0, this.getWidth(),
							this.getHeight()), null);
					break;
				default:
					break;
				}
			}
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// shifts the neighbouring bitmaps into place for the current tab
	public void rotateTabs() throws ApiException {
		try {
			String essL = tabKeys[0];
			String essR = tabKeys[1];
			String essC = tabKeys[2];

			// The first tab shows slot 1 with slot 0 on the left and slot 2 on the right. The
			// second tab shows slot 0 with slot 2 on the left and slot 1 on the right. The third
			// tab shows slot 2 with slot 1 on the left and no right image.
			if (getCurrentTab().equals(essL)) {
				bitmapManager.setLeft(bitmapManager.getSlot0());
				bitmapManager.setRight(bitmapManager.getSlot2());
				bitmapManager.setCenter(bitmapManager.getSlot1());
			} else if (getCurrentTab().equals(essR)) {
				bitmapManager.setLeft(bitmapManager.getSlot2());
				bitmapManager.setRight(bitmapManager.getSlot1());
				bitmapManager.setCenter(bitmapManager.getSlot0());

			} else if (getCurrentTab().equals(essC)) {
				bitmapManager.setLeft(bitmapManager.getSlot1());
				bitmapManager.setCenter(bitmapManager.getSlot2());
				bitmapManager.setRight(null);
			}
			if (bitmapManager.getCenter() == null)
				ApiException.throwTimeout();
		} catch (Exception e) {
			ApiException.throwServerError();
		}
	}

	/**
	 * Resets both offsets and asks TrueVisionUtil for the previous tab. If one exists, it clears
	 * views without dropping bitmaps, switches tab and path, notifies zoomListener and loads
	 * synchronously. With no previous tab it calls the server-error helper, and with no data
	 * source the timeout helper.
	 */
	public void loadPrevious() throws ApiException {
		setOffsetX(0);
		setOffsetY(0);
		if (dataSource != null) {
			String previous = TrueVisionUtil
					.resolveStationValue(dataSource.getStationId(),
							getCurrentTab());
			if (previous != null) {
				reset(LoadAction.PREVIOUS, false);
				setCurrentTab(previous);
				currentPath = TrueVisionUtil.resolveNameWith(
						dataSource.getStationId(), getCurrentTab());
				if (zoomListener != null) {
					zoomListener.onPathChanged(currentPath);
				}
				load(currentPath, false);
			} else
				ApiException.throwServerError();
		} else
			ApiException.throwTimeout();
		refresh(LoadAction.PREVIOUS);
	}

	/**
	 * Mirrors loadPrevious, but finds the next tab through decodeStationValue, the same lookup
	 * snapToEdge uses before moving right.
	 */
	public void loadNext() throws ApiException {
		setOffsetX(0);
		setOffsetY(0);
		if (dataSource != null) {
			String next = TrueVisionUtil.decodeStationValue(
					dataSource.getStationId(), getCurrentTab());
			if (next != null) {
				reset(LoadAction.NEXT, false);
				setCurrentTab(next);
				currentPath = TrueVisionUtil.resolveNameWith(
						dataSource.getStationId(), getCurrentTab());

				if (zoomListener != null) {
					zoomListener.onPathChanged(currentPath);
				}

				load(currentPath, false);
			} else
				ApiException.throwServerError();
		} else
			ApiException.throwTimeout();

		refresh(LoadAction.NEXT);
	}

	public PoiInfo getTileInfo() {
		PoiInfo tileInfo = new PoiInfo();
		tileInfo = TrueVisionUtil.convertStation(dataSource);
		return tileInfo;
	}

	/**
	 * Reads the record for the path and writes its size into the shared TileSettings.sizeLarge.
	 * For code "ABC", tabKeys becomes A, B, C and currentTab becomes "B". A code shorter than
	 * three characters throws StringIndexOutOfBoundsException.
	 */
	public void setTabs(final String toSetPath) {
		ImageInfo imageRecord = TrueVisionUtil.findRecord(toSetPath);
		this.currentTab = String.valueOf(imageRecord.getCode().charAt(1));
		String key = imageRecord.getCode();
		TileSettings.sizeLarge = imageRecord.getSize();
		String s0 = key.substring(0, 1);
		String s1 = key.substring(1, 2);
		String s2 = key.substring(2, 3);
		tabKeys[0] = s0;
		tabKeys[1] = s1;
		tabKeys[2] = s2;
		currentTab = tabKeys[1];
	}

	@Override
	public void onLoaded(final boolean success, String url,
			final ApiException ex) {
		// On success the url argument is replaced by the path for the current tab. zoomListener,
		// fallbackCallback and then callback are told, and an asynchronous load starts. If an
		// ApiException occurs there, this method calls itself with the failure.
		if (success == true) {
			try {
				String key = dataSource.getStationId();
				url = TrueVisionUtil.resolveNameWith(key, getCurrentTab());

				if (zoomListener != null) {
					zoomListener.onPathChanged(url);// 更通知更新url
				}
				if (fallbackCallback != null) {
					fallbackCallback.onLoaded(true, url, null);
				}
				if (callback != null) {
					callback.onLoaded(true, url, null);
				}
				this.load(url, true);
			} catch (ApiException e) {
				e.printStackTrace();
				onLoaded(false, null, e);
			}
		} else {
			// On failure the bitmaps are dropped and LOAD_FAILED makes the next draw show the
			// no-image picture.
			bitmapManager.clear();
			loadState = LOAD_FAILED;
			refresh(LoadAction.REFRESH);
			if (fallbackCallback != null) {
				fallbackCallback.onLoaded(false, null, ex);
			}
			if (callback != null) {
				callback.onLoaded(false, null, ex);
			}
		}
	}

	@Override
	public void onRefreshed(final boolean success, String url,
			final ApiException ex) {

		// currentPath is rebuilt first so both callbacks receive the path for the current tab.
		try {

			String key = dataSource.getStationId();
			currentPath = TrueVisionUtil.resolveNameWith(key, getCurrentTab());

			if (success == true) {
				this.refreshTiles();// 更新瓦图
				this.rotateTabs();// 更新tab

				if (fallbackCallback != null) {
					fallbackCallback.onRefreshed(true, currentPath, null);
				}
				if (callback != null) {
					callback.onRefreshed(true, currentPath, null);
				}
				this.refresh(LoadAction.REFRESH);
				// loadState is set after refresh(), which only posts a redraw, so the draw still
				// sees the new state.
				loadState = REFRESHED;
			} else {
				bitmapManager.setLeft(null);
				if (fallbackCallback != null) {
					fallbackCallback.onRefreshed(false, currentPath, ex);
				}
				if (callback != null) {
					callback.onRefreshed(false, currentPath, ex);
				}
				this.refresh(LoadAction.REFRESH);
				loadState = REFRESH_FAILED;
			}
		} catch (ApiException e) {
			loadState = REFRESH_FAILED;
			bitmapManager.setLeft(null);
			if (fallbackCallback != null) {
				fallbackCallback.onRefreshed(false, null, e);
			}
			if (callback != null) {
				callback.onRefreshed(false, null, e);
			}

		}

	}

	@Override
	public void onUpdate(final boolean success, final String url,
			final ApiException ex) {

	}

	@Override
	public void onComplete(boolean success, ApiException ex) {
		if (callback != null) {
			callback.onComplete(success, ex);
		}
	}

	/**
	 * The asynchronous path hands the url to a LoadThread. The synchronous path rotates the
	 * existing slots on this thread and posts what = 1 on success, or what = 2 with the exception
	 * in obj, to resultHandler.
	 */
	private void load(String url, boolean async) {
		if (async) {
			loadThread = new LoadThread(this, async, url);
			loadThread.start();
		} else {
			try {
				this.rotateTabs();
				Message msg = new Message();
				msg.what = 1;
				resultHandler.sendMessage(msg);
			} catch (ApiException objException) {
				Message msg = new Message();
				msg.obj = objException;
				msg.what = 2;
				resultHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Listeners hear only real changes. The reported zoom is log base maxZoom of scale, divided by
	 * zoomLevels, so scale 1 gives 0 and the maximum gives 1. For example, if maxZoom were 2,
	 * scale 4 would report 2/3.
	 */
	public void setScale(double scale) {
		if (this.scale != scale) {
			this.scale = scale;
			double zoom = Math.log10(scale)
					/ Math.log10(TileSettings.maxZoom) / zoomLevels;
			if (zoomListener != null) {
				zoomListener.onScaleChanged(zoom);
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Gesture callbacks pass gestureListener a TapEvent with image-relative coordinates and
		// return false.
		TapEvent tapEvent = toTouchInfo(event);
		if (gestureListener != null) {
			gestureListener.onDown(tapEvent);
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event0, MotionEvent event1, float velocityX,
			float velocityY) {
		TapEvent tapEvent0 = toTouchInfo(event0);
		TapEvent tapEvent1 = toTouchInfo(event1);
		if (gestureListener != null) {
			gestureListener.onFling(tapEvent0, tapEvent1, velocityX, velocityY);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		TapEvent tapEvent = toTouchInfo(event);
		if (gestureListener != null) {
			gestureListener.onLongPress(tapEvent);
		}
	}

	@Override
	public boolean onScroll(MotionEvent event0, MotionEvent event1, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		TapEvent tapEvent = toTouchInfo(event);
		if (gestureListener != null) {
			gestureListener.onSingleTap(tapEvent);
		}
		return false;
	}

	/**
	 * x0 and y0 are the touch position inside the displayed image: the view point plus the scroll
	 * offset, minus the image origin and the view's own position. x and y divide these by the
	 * displayed size to give fractions. For example, in horizontal layout with tile width and view
	 * width 1000 at scale 1, a touch at 500 with zero offsets gives x = 0.5.
	 */
	private TapEvent toTouchInfo(MotionEvent event) {
		double x = 0;
		double y = 0;
		double x0 = 0;
		double y0 = 0;
		float x1 = event.getX();
		float y1 = event.getY();
		int width = TileSettings.sizeTile.getWidth();
		int height = TileSettings.sizeTile.getHeight();
		String mode = getMode();
		int bitmapSizeX = 0;
		int bitmapSizeY = 0;

		if (mode == ShootModeNames.singleName) {
			bitmapSizeX = TileSettings.sizeLarge.getWidth();
			bitmapSizeY = TileSettings.sizeLarge.getHeight();
		} else if (mode == ShootModeNames.stitchName) {
			bitmapSizeX = TileSettings.sizeWide.getWidth();
			bitmapSizeY = TileSettings.sizeWide.getHeight();
		}

		// In vertical layout, y is divided by the view height times the scale, since the image
		// height fills the view at scale 1.
		if (LayoutUtils.isVertical(this, Direction.VERTICAL, mode)) {
			double scaleX = contentView.getHeight()
					/ ((double) height * bitmapSizeY / bitmapSizeX) * getScale();
			x0 = x1 - getLeft() + getOffsetX() - bitmapManager.getOffsetX();
			y0 = y1 - getTop() + getOffsetY() - bitmapManager.getOffsetY();
			x = x0 / ((double) width * scaleX);
			y = y0 / (getHeight() * getScale());
		} else if (!LayoutUtils.isVertical(this, Direction.VERTICAL, mode)) {
			double scaleY = (double) contentView.getWidth() / width * getScale();
			x0 = x1 - getLeft() + getOffsetX() - bitmapManager.getOffsetX();
			y0 = y1 - getTop() + getOffsetY() - bitmapManager.getOffsetY();
			x = x0 / ((double) width * scaleY);
			y = y0 / ((double) height * scaleY * bitmapSizeY / bitmapSizeX);
		}
		return new TapEvent(event, x0, y0, x, y, event.getX(), event.getY());
	}
}
