/*
 * Street-view panel: inflates view_streetview, adds a hidden centered progress bar, and wires a
 * gallery and a panorama surface to one TileManager and one PanoramaEngine. The engine notifies
 * this view, the gallery and the surface as observers; update stores the StationInfo it receives,
 * derives the current location and heading, sets the title and informs the visibility listener.
 * Arrow buttons and surface gestures lead back to the engine, and the helper listener objects
 * built with this view reach its private state through the static accessors at the end.
 */
package com.qualelin.truevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qualelin.R;
import com.qualelin.TV.error.ApiException;
import com.qualelin.geometry.MapPoint;
import com.qualelin.panorama.frame.PLSurfaceView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.CheckedChangeListener;
import unnamed.DelayedShareTask;
import unnamed.EngineErrorListener;
import unnamed.EngineListener;
import unnamed.EnginePointsListener;
import unnamed.EngineProgressListener;
import unnamed.EngineReadyListener;
import unnamed.GalleryItemListener;
import unnamed.GalleryLoadListener;
import unnamed.GalleryScrollHandler;
import unnamed.GallerySelectListener;
import unnamed.GeoMath;
import unnamed.JunctionItem;
import unnamed.LayoutPostAction;
import com.qualelin.map.widget.LoadingDialog;
import unnamed.PanoramaEngine;
import unnamed.StationInfo;
import unnamed.StationService;
import unnamed.SurfaceChangeListener;
import unnamed.SurfaceMoveListener;
import unnamed.SurfaceReadyListener;
import unnamed.SurfaceTapListener;
import unnamed.SurfaceTouchListener;
import unnamed.TileManager;

public class StreetView extends RelativeLayout implements
		OnClickListener, Observer

{
	private Context context;
	/**
	 * Last station passed to update; null until the first notification, which onLayout and
	 * handleBack check for.
	 */
	private StationInfo panoramaData;
	/**
	 * Refreshed only for stations whose type is not 0.
	 */
	private double currentHeading;
	/**
	 * Rebuilt on each update, with the station's type stored as its level.
	 */
	private MapPoint currentLocation;
	private TileManager loader;
	private PanoramaEngine engine;
	private StationService viewHelper = null;
	private PLSurfaceView surfaceView;
	private ProgressBar progressBar;
	private DMIGallery gallery;
	private RelativeLayout galleryLayout;
	private TextView titleView;
	private GalleryScrollListener refreshListener;
	private OrientationListener visibilityListener;
	private PositionListener positionListener;
	private LoadingDialog loadingDialog;
	private ZoomListener zoomListener;
	private HeadingListener compassListener;
	private ClearListener clearListener;
	private List pointList = new ArrayList();
	private Button leftButton;
	private Button rightButton;
	private ToggleButton toggleButton;
	/**
	 * Handler bound to the thread that builds the view, used to delay the share task.
	 */
	private Handler handler = new Handler();

	public StreetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Inflated without a parent, then added at full width and wrapped height.
		View inflate = LayoutInflater.from(context).inflate(R.layout.view_streetview, null);
		addView(inflate, mainParams);
         
		// A 100 by 100 pixel spinner centered over everything, hidden until moveTo or moveToPano
		// shows it.
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyle);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				100, 100);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(this.progressBar, loadingParams);
		progressBar.setVisibility(View.GONE);

		// These lookups search the inflated layout, now a child of this view; the gallery, title
		// and both arrow buttons must exist inside gallery_view, because they are used without
		// null checks.
		galleryLayout = (RelativeLayout) findViewById(R.id.gallery_view);
		gallery = (DMIGallery) galleryLayout.findViewById(R.id.gallery);
		titleView = (TextView) galleryLayout.findViewById(R.id.title);
		leftButton = (Button) galleryLayout.findViewById(R.id.sv_left_btn);
		rightButton = (Button) galleryLayout.findViewById(R.id.sv_right_btn);

		toggleButton = (ToggleButton) findViewById(R.id.sv_toggle_btn);
		// The toggle is optional in the layout, unlike the arrow buttons.
		if (toggleButton != null) {
			toggleButton.setOnCheckedChangeListener(new CheckedChangeListener(
					this));
		}

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// One loader feeds the engine, the gallery images and the surface model.
		this.loader = new TileManager(context);
		this.engine = new PanoramaEngine(this.loader, context);
		// Engine notifications reach this view, the gallery and, further down, the surface view.
		this.engine.addObserver(this);
		this.engine.addObserver(this.gallery);

		gallery.setImageSource(loader);
		//是Gallary的监听器；
		gallery.setCallback(new GalleryItemListener(this));
		gallery.setScrollListener(new GalleryScrollHandler(this));
		gallery.setTouchCallback(new GallerySelectListener(this));
		
		this.engine.setReadyListener(new EngineReadyListener(this));
		this.engine.setErrorListener(new EngineErrorListener(this));
		this.engine.setPointsListener(new EnginePointsListener(this));
		this.engine.setProgressListener(new EngineProgressListener(this));
		this.engine.setEngineListener(new EngineListener(this));
		
		surfaceView = (PLSurfaceView) findViewById(R.id.sv_surface_view);
		this.engine.addObserver(surfaceView);
		surfaceView.setModel(this.loader);
		surfaceView.setRenderListener(new SurfaceReadyListener(this));
		surfaceView.setGestureListener(new SurfaceTouchListener(this));
		surfaceView.setStateListener(new SurfaceChangeListener(this));
		surfaceView.setTapListener(new SurfaceTapListener(this));
		surfaceView.setMoveListener(new SurfaceMoveListener(this));
		gallery.setScrollCallback(new GalleryLoadListener(this));
	}

	// 转向信息
	private void updateDirections(List infoList) {
		// Labels each junction by its bearing from the station, taken relative to the station
		// heading; for both points the longitude is passed before the latitude. Example: heading
		// 90 and bearing 100 give 10, so right; bearing 80 gives -10, shifted to 350, so left;
		// bearing 270 gives 180, so back.
		double jx = this.panoramaData.getLatitude();
		double jy = this.panoramaData.getLongitude();
		for (int i = 0; i < infoList.size(); i++) {
			double nx = ((JunctionItem) infoList.get(i)).getLatitude();
			double ny = ((JunctionItem) infoList.get(i)).getLongitude();
			double currtent = this.panoramaData.getHeading();
			double startBearing = GeoMath.bearing(jy, jx, ny, nx);
			double nextBearing = startBearing - currtent;
			// One shift of 360 is applied, so the bearing and heading must be within a turn of
			// each other for the result to land in 0 to 360.
			if (nextBearing < 0.0D)
				nextBearing += 360.0D;
			else if (nextBearing > 360.0D)
				nextBearing -= 360.0D;
			// The ranges overlap by 0.1 degree at their edges and the first match wins, so 5.05 is
			// forward and 175.05 is back; exactly 360 is not shifted and counts as forward.
			if ((nextBearing < 5.1D) || (nextBearing > 355.0D))
				((JunctionItem) infoList.get(i)).setDirection("forward");
			else if ((nextBearing > 175.0D) && (nextBearing < 185.1D))
				((JunctionItem) infoList.get(i)).setDirection("back");
			else if ((nextBearing > 5.0D) && (nextBearing < 175.1D))
				((JunctionItem) infoList.get(i)).setDirection("right");
			else if ((nextBearing > 185.0D) && (nextBearing < 355.1D))
				((JunctionItem) infoList.get(i)).setDirection("left");
		}
	}

	public void syncSurface() {
		if (surfaceView != null)
			surfaceView.getVisibility();
	}

	public void moveTo(double lat, double lng) {
		if (this.engine != null) {
			// Asks the engine for the station nearest the point and shows the spinner while it
			// looks.
			this.engine.findNearby(lat, lng);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void moveToPano(String panoId) {
		if (this.engine != null) {
			this.engine.openPanorama(panoId);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public void setRefreshListener(GalleryScrollListener listener) {
		this.refreshListener = listener;
	}

	public void loadPoints(List pointList) throws ApiException {
		this.engine.loadPoints(pointList);
	}
	
	public void setVisibilityListener(OrientationListener listener) {
		this.visibilityListener = listener;
	}

	public void setPositionListener(PositionListener listener) {
		this.positionListener = listener;
	}

	public void setZoomListener(ZoomListener listener) {
		this.zoomListener = listener;
	}

	public void setCompassListener(HeadingListener listener) {
		this.compassListener = listener;
	}

	public void refreshSurface() {
		if (this.surfaceView != null)
			this.surfaceView.getVisibility();
	}

	public void reset() {
		// Clears the gallery and the surface textures and hides the surface before the engine is
		// reset.
		this.gallery.reset();
		surfaceView.refreshTextures();
		surfaceView.setVisibility(GONE);
		engine.reset();
	}

	public boolean handleBack() {
		boolean isBack = false;
		// Returns true only for station types 2 and above; false otherwise, including before any
		// station has arrived.
		if (panoramaData != null) {
			if (panoramaData.getType() > 2) {
				// Above type 2, two renders are requested and the share task runs 500 ms later on
				// handler; type 2 saves the share image at once.
				surfaceView.requestRender();
				surfaceView.requestRender();
				handler.postDelayed(new DelayedShareTask(this), 500);
				isBack = true;
			} else if (panoramaData.getType() == 2) {
				saveShareImage();
				isBack = true;
			}
		}
		return isBack;
	}
	//保存分享的图片文件
	private void saveShareImage() {
       
		// Turning the drawing cache off and on discards any old cache, so getDrawingCache renders
		// the view as it looks now.
		setDrawingCacheEnabled(false);
		
		setDrawingCacheEnabled(true);
		Bitmap bitmap = getDrawingCache();
		try {
			// Writes a fixed file named share in the app's files directory, replacing earlier
			// content, as JPEG at quality 100.
			FileOutputStream fos = new FileOutputStream(context.getFilesDir()
					.toString() + File.separator + "share");
			//将一个Bitmap压缩后保存为文件
			bitmap.compress(CompressFormat.JPEG, 100, fos);
			// Flush and close sit in separate try blocks, so a failed flush still lets close run.
			try {

				fos.flush();
			} catch (IOException e) {

				e.printStackTrace();
			}
			try {

				fos.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
	}

	private void showSurfaceView() {
		// Surface and gallery are shown one at a time; each of these two methods hides the other.
		this.surfaceView.setVisibility(VISIBLE);
		this.galleryLayout.setVisibility(GONE);
	}
	private void showGalleryView() {
		this.galleryLayout.setVisibility(VISIBLE);
		this.surfaceView.setVisibility(GONE);
	}
	
	public double getHeading() {
		return currentHeading;
	}

	public MapPoint getCurrentLocation() {
		return this.currentLocation;
	}

	public MapPoint getLocationAt(double latitude, double longitude, double bearing) {
		if (this.engine == null) {
			return null;
		}
		// Null when there is no engine; otherwise the engine computes the point for the given
		// position and bearing.
		return this.engine.locate(latitude, longitude, bearing);
	}

	public void onClick(View v) {
		if (v == this.leftButton) {
			// Both arrows hand the gallery's current selection to the engine, so the step starts
			// from the item on screen.
			this.engine.previous(this.gallery.getSelectedItemPosition());
		} else if (v == this.rightButton) {
			this.engine.next(this.gallery.getSelectedItemPosition());
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Nothing beyond the standard layout happens until a station has arrived.
		if (this.panoramaData == null)
			return;
		this.galleryLayout.getVisibility();
		// On a size or position change, LayoutPostAction is posted to the gallery's queue, so it
		// runs after this layout pass has finished.
		if (changed) {
			MyImageView view = (MyImageView) this.gallery.getSelectedView();
			gallery.post(new LayoutPostAction(this));
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public void update(Observable observable, Object obj) {
		// Any loading dialog is dismissed first, whatever station arrives.
		if (this.loadingDialog != null)
			this.loadingDialog.dismiss();
		// The observed value must be a StationInfo; anything else throws ClassCastException here.
		this.panoramaData = ((StationInfo) obj);
		this.currentLocation = new MapPoint();
		this.currentLocation.setLatitude(this.panoramaData.getLatitude());
		this.currentLocation.setLongitude(this.panoramaData.getLongitude());
		this.currentLocation.setLevel(this.panoramaData.getType());
		// Only type 2 stations show their address as the title; all other types clear it.
		if (this.panoramaData.getType() == 2)
			this.titleView.setText(this.panoramaData.getAddress());
		else
			this.titleView.setText("");
		// Type 0 reports true to the visibility listener and keeps the previous heading; every
		// other type stores the station heading and reports false.
		if (this.panoramaData.getType() == 0) {
			if (this.visibilityListener != null)
				this.visibilityListener.onVisibilityChanged(true);
		} else {
			this.currentHeading = this.panoramaData.getHeading();
			if (this.visibilityListener != null)
				this.visibilityListener.onVisibilityChanged(false);
		}
	}
	/**
	 * Static accessors that take the view as an argument let the helper listener classes built in
	 * the constructor read and change private state; each one just returns or assigns a single
	 * field or calls one private method.
	 */
	public static LoadingDialog getLoadingDialog(StreetView m) {
		return m.loadingDialog;
	}
	public static PLSurfaceView getSurfaceView(StreetView m) {
		return m.surfaceView;
	}
	/**
	 * Must run after the first update, because updateDirections reads panoramaData before it
	 * touches the list.
	 */
	public static void applyDirections(StreetView m, List infoList) {
		m.updateDirections(infoList);
	}
	public static void setLoadingDialog(StreetView m, LoadingDialog dialog) {
		m.loadingDialog = dialog;
	}
	public static ProgressBar getProgressBar(StreetView m) {
		return m.progressBar;
	}
	public static void showGallery(StreetView m) {
		m.showGalleryView();
	}
	public static RelativeLayout getGalleryLayout(StreetView m) {
		return m.galleryLayout;
	}
	public static void switchToSurface(StreetView m) {
		m.showSurfaceView();
	}
	public static GalleryScrollListener getRefreshListener(StreetView m) {
		return m.refreshListener;
	}
	public static DMIGallery getGallery(StreetView m) {
		return m.gallery;
	}
	public static Context getContext(StreetView m) {
		return m.context;
	}
	public static PanoramaEngine getEngine(StreetView m) {
		return m.engine;
	}
	public static PositionListener getPositionListener(StreetView m) {
		return m.positionListener;
	}
	public static TileManager getLoader(StreetView m) {
		return m.loader;
	}
	public static StationInfo getPanoramaData(StreetView m) {
		return m.panoramaData;
	}
	public static ZoomListener getZoomListener(StreetView m) {
		return m.zoomListener;
	}
	public static ClearListener getClearListener(StreetView m) {
		return m.clearListener;
	}
	public static HeadingListener getCompassListener(StreetView m) {
		return m.compassListener;
	}
}
