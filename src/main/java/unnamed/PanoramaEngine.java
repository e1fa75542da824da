package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qualelin.TV.error.ApiException;
import com.qualelin.geometry.MapPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Street-view engine behind StreetView: asks the station database (StationService) for a station
 * by id, nearest to a point or next along the street, publishes each station to its observers
 * (StreetView, DMIGallery, PLSurfaceView) and asks TileManager for the first pictures: the preview
 * of a panorama (kinds C, D and E have one), or the three camera photos of a photo set.
 */
public class PanoramaEngine extends Observable {
	// search radius around a point, in degrees
	private static final double NEARBY_RADIUS = 0.005D;
	private final TileManager tileManager;
	private final StationService service = new StationService();
	private StationInfo station;
	private EngineReadyListener readyListener;
	private EngineErrorListener errorListener;
	private EnginePointsListener pointsListener;
	private EngineProgressListener progressListener;
	private EngineListener engineListener;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// 1 and 5 carry a station (1: by id, null when unknown; 5: nearest, empty when none
			// in range), 2 and 6 a failed query
			if ((msg.what == 1 || msg.what == 5) && msg.obj != null && ((StationInfo) msg.obj).getStationId() != null) {
				publish((StationInfo) msg.obj);
			} else {
				fail();
			}
		}
	};

	public PanoramaEngine(TileManager tileManager, Context context) {
		this.tileManager = tileManager;
	}

	public void setReadyListener(EngineReadyListener listener) {
		this.readyListener = listener;
	}

	public void setErrorListener(EngineErrorListener listener) {
		this.errorListener = listener;
	}

	public void setPointsListener(EnginePointsListener listener) {
		this.pointsListener = listener;
	}

	public void setProgressListener(EngineProgressListener listener) {
		this.progressListener = listener;
	}

	public void setEngineListener(EngineListener listener) {
		this.engineListener = listener;
	}

	public void findNearby(double lat, double lng) {
		progress(true);
		service.queryNearbyAsync(lat, lng, NEARBY_RADIUS, handler, false);
	}

	public void openPanorama(String id) {
		progress(true);
		service.queryStationAsync(id, handler);
	}

	/**
	 * Steps to the previous station along the street, keeping the view and the gallery position.
	 */
	public void previous(int position) {
		if (station != null && station.getPrevId() != null) {
			progress(true);
			service.queryStationDetailAsync(station.getPrevId(), handler, position, true);
		}
	}

	public void next(int position) {
		if (station != null && station.getNextId() != null) {
			progress(true);
			service.queryStationDetailAsync(station.getNextId(), handler, position, true);
		}
	}

	/**
	 * The nearest station within radius as a point whose level is the station type, or null.
	 */
	public MapPoint locate(double lat, double lng, double radius) {
		return service.findNearestStation(lat, lng, radius);
	}

	/**
	 * Marks each GeoPoint of the list that has a station nearby with its type and thumbnail.
	 */
	public void loadPoints(List points) throws ApiException {
		service.updateMarkers(points);
	}

	/**
	 * Stops the downloads and tells the observers there is no station.
	 */
	public void reset() {
		tileManager.cancel();
		station = null;
		setChanged();
		notifyObservers(new StationInfo());
	}

	private void progress(boolean loading) {
		if (progressListener != null)
			progressListener.onProgress(loading);
	}

	private void fail() {
		progress(false);
		setChanged();
		notifyObservers(new StationInfo());
		if (errorListener != null)
			errorListener.onError(ErrorCode.NOT_FOUND_MSG);
	}

	private void publish(StationInfo info) {
		station = info;
		StationParser parser = new StationParser();
		String id = info.getStationId();
		int type = info.getType();
		if (type == 2) {
			List urls = new ArrayList();
			for (int i = 0; i < info.getCameras().size(); i++)
				urls.add(parser.buildTypeBUrl(id, 2, -1, -1, 0, info.getMode(), ((CameraInfo) info.getCameras().get(i)).getCode()));
			info.setTiles(urls);
		}
		setChanged();
		notifyObservers(info);
		if (pointsListener != null)
			pointsListener.onPoints(info.getJunctions());
		if (readyListener != null)
			readyListener.onReady(type);
		if (engineListener != null)
			engineListener.onPosition(info.getLatitude(), info.getLongitude());
		String preview = null;
		if (type == 3)
			preview = parser.buildTypeCUrl(id, 0, 0, 0, info.getMode(), true);
		else if (type == 4)
			preview = parser.buildTypeDUrl(id, 0, 0, 0, true, info.getMode());
		else if (type == 5)
			preview = parser.buildTypeEUrl(id, 0, 0, 0, info.getMode(), true);
		if (preview != null)
			tileManager.loadUrl(preview, id, -1, 0, 0, info.getMode());
		else if (type != 2)
			progress(false);
	}
}
