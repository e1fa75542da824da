package com.qualelin.TV.TrueVision;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualelin.TV.error.ApiException;
import com.qualelin.TV.model.PoiInfo;

import unnamed.Direction;
import unnamed.OfflineOverlay;
import unnamed.ShootModeNames;
import unnamed.StationInfo;
import unnamed.TrueVisionUtil;

/**
 * TrueVision's photo view for stations whose pictures are kept on the device (TrueVision.cache):
 * it finds a station near a point, by id or by a picture's id, and shows the station's pictures
 * through OfflineOverlay, the middle camera in the centre.
 */
public class TrueVisionOffline extends FrameLayout {
	private StationInfo station;
	private String mode = ShootModeNames.singleName;
	private double scale = 1.0D;
	private double offsetX;
	private double offsetY;
	private final OfflineOverlay overlay;
	private final ProgressBar progressBar;

	public TrueVisionOffline(Context context) {
		super(context);
		overlay = new OfflineOverlay(this);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(GONE);
		addView(progressBar, new LayoutParams(100, 100, android.view.Gravity.CENTER));
	}

	public String getMode() {
		return mode;
	}

	/**
	 * Switches between single photos and the stitched wide photo; refresh shows the station again.
	 */
	public void setMode(String mode, boolean refresh) {
		this.mode = mode;
		if (refresh && station != null)
			setStation(station);
	}

	public double getScale() {
		return scale;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public PoiInfo getDataInfo() throws ApiException {
		if (station == null)
			ApiException.throwNotFound();
		return TrueVisionUtil.convertStation(station);
	}

	/**
	 * Shows the station's kept pictures: the middle camera of its record, and the left and right
	 * ones beside it in single mode.
	 */
	public void setStation(StationInfo station) {
		this.station = station;
		try {
			String code = TrueVisionUtil.findRecord(station.getStationId()).getCode();
			overlay.setMainBitmap(picture(TrueVisionUtil.resolveNameWith(station.getStationId(), code.substring(1, 2))));
			overlay.setLeftBitmap(picture(TrueVisionUtil.resolveNameWith(station.getStationId(), code.substring(0, 1))));
			overlay.setRightBitmap(picture(TrueVisionUtil.resolveNameWith(station.getStationId(), code.substring(2, 3))));
			overlay.layoutViews();
		} catch (ApiException e) {
			setLoadingState(false, null, e);
		}
	}

	private Bitmap picture(String imageId) {
		return TrueVision.cache.contains(imageId, 0, 0, 0, 2) ? TrueVision.cache.get(imageId, 0, 0, 0, 2) : null;
	}

	public void searchNearby(final double latitude, final double longitude, final double radius, String code) {
		setLoadingState(true, null, null);
		new Thread() {
			public void run() {
				try {
					show(TrueVisionUtil.queryStationByLonLat(longitude, latitude, radius, 2, Direction.BITMAP));
				} catch (ApiException e) {
					fail(e);
				}
			}
		}.start();
	}

	/**
	 * keyword is the id of one of a station's pictures.
	 */
	public void search(String keyword) throws ApiException {
		load(TrueVisionUtil.resolveName(keyword));
	}

	public void load(final String stationId) {
		setLoadingState(true, null, null);
		new Thread() {
			public void run() {
				try {
					show(TrueVisionUtil.queryStation(stationId, Direction.BITMAP));
				} catch (ApiException e) {
					fail(e);
				}
			}
		}.start();
	}

	private void show(final StationInfo found) {
		post(new Runnable() {
			public void run() {
				setLoadingState(false, null, null);
				if (found != null && found.getStationId() != null)
					setStation(found);
			}
		});
	}

	private void fail(final ApiException e) {
		post(new Runnable() {
			public void run() {
				setLoadingState(false, null, e);
			}
		});
	}

	/**
	 * Shows the spinner while loading; a failure is told in a toast.
	 */
	public void setLoadingState(boolean loading, String message, ApiException e) {
		progressBar.setVisibility(loading ? VISIBLE : GONE);
		if (e != null)
			Toast.makeText(getContext(), message != null ? message : e.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
