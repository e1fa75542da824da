/*
 * Looks up the station nearest a longitude and latitude on a background thread and hands the
 * outcome to the DMIOnline progress handler as message 1 or 2.
 */
package unnamed;

import android.os.Message;

import com.qualelin.TV.TrueVision.DMIOnline;
import com.qualelin.TV.error.ApiException;

public class LonLatQueryThread extends Thread {

    final DMIOnline online;
    private final double lon;
    private final double lat;
    private final double range;

    public LonLatQueryThread(DMIOnline online, double lon, double lat, double range) {
        this.online = online;
        this.lon = lon;
        this.lat = lat;
        this.range = range;
    }

    public void run() {
        try {
            // Level is fixed at 2, and online.displayType picks between the station and bitmap
            // sources inside TrueVisionUtil.
            StationInfo stationInfo = TrueVisionUtil.queryStationByLonLat(lon, lat, range, 2, online.displayType);
            if (stationInfo != null && !"".equals(stationInfo.getStationId())) {
                // The data source is set before the tabs because setTabs reads the station id back
                // from getDataSource().
                online.setDataSource(stationInfo);
                online.setTabs(online.getDataSource().getStationId());
                online.getProgressHandler().sendEmptyMessage(1);
            } else {
                // A null result or an empty station id goes through throwInvalidKey, so it is
                // reported through the same catch as other ApiExceptions.
                ApiException.throwInvalidKey();
            }
        } catch (ApiException e) {
            // Errors carrying ErrorCode.IGNORED send no message to the progress handler.
            if (e.getCode() != ErrorCode.IGNORED) {
                Message message = new Message();
                message.what = 2;
                message.obj = e;
                online.getProgressHandler().sendMessage(message);
            }
        }
    }
}
