/*
 * Reloads the map around the current data source whenever any message arrives, whatever its what
 * value. StationIdQueryThread sends it one after storing a new data source.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.TrueVision.DMIOnline;

public class MapRefreshHandler extends Handler {

    final DMIOnline online;

    private MapRefreshHandler(DMIOnline online) {
        this.online = online;
    }

    /**
     * The second argument is not used.
     */
    public MapRefreshHandler(DMIOnline online, MapRefreshHandler ignored) {
        this(online);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Reloads around the data source's position with a range of 0.005. Errors are
            // only logged.
            online.loadAt(online.getDataSource().getLongitude(), online.getDataSource().getLatitude(), 0.005D);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

}
