package unnamed;

import android.graphics.Bitmap;

import com.qualelin.TV.error.ApiException;

import java.util.ArrayList;

/**
 * The station web service (Direction.STATION, replies read by StationParser.parseStation and
 * parseStationList). No address for it is configured: every source in use is Direction.BITMAP,
 * the station database and tile server, so each call reports that nothing was found.
 */
public class StationApi {
	public static void fillStationByLonLat(double lon, double lat, double r, int level, StationInfo info) throws ApiException {
		ApiException.throwNotFound();
	}

	public static void fillStationById(String id, StationInfo info) throws ApiException {
		ApiException.throwNotFound();
	}

	public static ArrayList listStations() throws ApiException {
		ApiException.throwNotFound();
		return null;
	}

	public static Bitmap loadBitmap(String id) throws ApiException {
		ApiException.throwNotFound();
		return null;
	}
}
