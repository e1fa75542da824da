/*
 * Resolves a map data id to a name and queries the station for that name at the default level. It
 * then resolves a name from the station id with "V" and posts it to the view handler as what 1.
 * Failures go out as what 2 carrying the ApiException, except IGNORED codes, which send nothing.
 */
package unnamed;

import android.os.Message;

import com.qualelin.TV.error.ApiException;
import com.qualelin.panorama.frame.LDPanorama;

public class StringLoadThread extends Thread {
    final LDPanorama panorama;
    private final String mapDataId;


    public StringLoadThread(LDPanorama panorama, String mapDataId) {
        this.panorama = panorama;
        this.mapDataId = mapDataId;
    }

	public void run() {
		try {
			String name = TrueVisionUtil.resolveName(this.mapDataId);

            LDPanorama.setStation(panorama,TrueVisionUtil.queryStation(name,LDPanorama.defaultLevel));
			// A null station or a null station id is turned into NO_DATA, so it reaches the
			// handler as a what 2 message.
			if ((LDPanorama.getStation(panorama) == null) ||
					(LDPanorama.getStation(panorama).getStationId() == null)) {
				throw new ApiException(ErrorCode.NO_DATA, ErrorCode.NO_DATA_MESSAGE);
			}
			String u = TrueVisionUtil.resolveNameWith(LDPanorama.getStation(panorama).getStationId(),"V");
			Message msg = new Message();
			msg.what = 1;
			msg.obj = u;
			LDPanorama.getViewHandler(panorama).sendMessage(msg);
		} catch (ApiException exception) {
			if (exception.getCode() == ErrorCode.IGNORED)
				return;
			Message errorMessage = new Message();
			errorMessage.what = 2;
			errorMessage.obj = exception;
            LDPanorama.getViewHandler(panorama).sendMessage(errorMessage);
		}
	}
}
