/*
 * Queries a station by longitude, latitude and radius on its own thread, then resolves a name from
 * that station's id and the custom id. The name goes to the panorama's view handler as a what 1
 * message carrying the String. An ApiException goes as what 2 carrying the exception, unless its
 * code is IGNORED, in which case nothing is sent.
 */
package unnamed;

import android.os.Message;

import com.qualelin.TV.error.ApiException;
import com.qualelin.panorama.frame.LDPanorama;

public class CoordinateLoadThread extends Thread {
	final LDPanorama panorama;
	private final double longitude;
	private final double latitude;
	private final double radius;
	private final String customId;

	public CoordinateLoadThread(LDPanorama panorama, double longitude,
			double latitude, double radius, String customId) {
		this.panorama = panorama;
		this.longitude = longitude;
		this.latitude = latitude;
		this.radius = radius;
		this.customId = customId;
	}

	public void run() {
		try {
			panorama.startTime = System.currentTimeMillis();
			LDPanorama.setStation(panorama,TrueVisionUtil.queryStationByLonLat(this.longitude, this.latitude, this.radius,
							4, LDPanorama.defaultLevel));
			// A null station or a null station id becomes a NO_DATA error, so the handler receives
			// a what 2 message instead.
			if ((LDPanorama.getStation(panorama) == null)
					|| (LDPanorama.getStation(panorama).getStationId() == null)) {
				throw new ApiException(ErrorCode.NO_DATA, ErrorCode.NO_DATA_MESSAGE);
			}
			String u = TrueVisionUtil.resolveNameWith(LDPanorama.getStation(panorama).getStationId(),
					this.customId);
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
