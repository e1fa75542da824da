/*
 * A thin static wrapper over StationApi for station images, station lookups and the station list.
 * The start and end of each image load and lookup are marked with TimingLog entries.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qualelin.TV.error.ApiException;

import java.util.ArrayList;

public class StationDataSource {

    public static Bitmap loadBitmapById(String id) throws ApiException {
        return fetchBitmap(id);
    }

    public static StationInfo queryByLonLat(double lon, double lat, double r, int level) throws ApiException {
        // StationApi fills this new StationInfo in place rather than returning one, so each call
        // hands back a fresh object.
        StationInfo info = new StationInfo();
        TimingLog.log("getStationInfoExByLonLatbegin");
        StationApi.fillStationByLonLat(lon, lat, r, level, info);
        TimingLog.log("getStationInfoExByLonLatend");
        return info;
    }

    public static ArrayList listAll() throws ApiException {
        // Unlike the other calls, listing is not bracketed by TimingLog entries.
        return StationApi.listStations();
    }

    public static StationInfo queryById(String id) throws ApiException {
        StationInfo info = new StationInfo();
        TimingLog.log("getStationInfoExByStationIdbegin");
        StationApi.fillStationById(id, info);
        TimingLog.log("getStationInfoExByStationIdend");
        return info;
    }

    private static Bitmap fetchBitmap(String id) throws ApiException {
        Bitmap bitmap = null;
        TimingLog.log("getBmByImageIDbegin");
        bitmap = StationApi.loadBitmap(id);
        TimingLog.log("getBmByImageIDEnd");
        return bitmap;
    }
}
