package unnamed;

import com.qualelin.truevision.HeadingListener;
import com.qualelin.truevision.StreetView;

import java.util.Iterator;
import java.util.List;

/**
 * Follows turns of the panorama: the compass is told, and the tiles brought into view load from
 * the server of the station's kind. Each TileIndex is a cube face (row) and quadrant (column);
 * the face number is row + 1.
 */
public class SurfaceMoveListener implements DataListener {
	final StreetView view;

	public SurfaceMoveListener(StreetView view) {
		this.view = view;
	}

	/**
	 * The view turned: the compass follows.
	 */
	public void onProgress(float yaw) {
		HeadingListener listener = StreetView.getCompassListener(view);
		if (listener != null)
			listener.onHeadingChanged(yaw);
	}

	public void onList(List list) {
		StationInfo station = StreetView.getPanoramaData(view);
		TileManager loader = StreetView.getLoader(view);
		if (station == null)
			return;
		for (Iterator iter = list.iterator(); iter.hasNext(); ) {
			TileIndex tile = (TileIndex) iter.next();
			int type = station.getType();
			if (type == 3)
				loader.loadSecondary(station.getStationId(), tile.row + 1, tile.row, tile.column, station.getMode());
			else if (type == 4)
				loader.loadTertiary(station.getStationId(), tile.row + 1, tile.row, tile.column, station.getMode());
			else if (type == 5)
				loader.loadQuaternary(station.getStationId(), tile.row + 1, tile.row, tile.column, station.getMode());
			else if (type == 6)
				loader.loadQuinary(station.getStationId(), tile.row + 1, tile.row, tile.column, station.getMode());
		}
	}
}
