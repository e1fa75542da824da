/*
 * Looks up a station by id on a background thread and stores it as the DMIOnline data source. It
 * then pings a MapRefreshHandler, which reloads the map around that station.
 */
package unnamed;

import android.os.Message;

import com.qualelin.TV.TrueVision.DMIOnline;
import com.qualelin.TV.error.ApiException;

public class StationIdQueryThread extends Thread {

    final DMIOnline online;
    private final String stationId;
    private final MapRefreshHandler handler;

    public StationIdQueryThread(DMIOnline online, String stationId, MapRefreshHandler handler) {
        this.online = online;
        this.stationId = stationId;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            online.setDataSource(TrueVisionUtil.queryStation(stationId, online.displayType));
            Message message = Message.obtain();
            handler.sendMessage(message);
        } catch (ApiException e) {
            // On failure the error is only printed and no message is sent, so the map is not
            // reloaded.
            e.printStackTrace();
        }
    }
}
