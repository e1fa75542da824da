package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.error.ApiException;
import com.qualelin.panorama.frame.LDPanorama;

/**
 * Calls onInfoResult: what 1 is success with a String, what 2 is failure with an
 * ApiException. Other codes are ignored.
 */
public class PanoramaCallbackHandler extends Handler {
	final LDPanorama panorama;

	public PanoramaCallbackHandler(LDPanorama panorama) {
		this.panorama = panorama;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1)
			if (LDPanorama.getOwner(panorama) != null) {
				String str = (String) message.obj;
				LDPanorama.getOwner(panorama).onInfoResult(true, str, null);
			}
		if (message.what == 2) {
			ApiException exception = (ApiException) message.obj;
			if (LDPanorama.getOwner(panorama) != null)
				LDPanorama.getOwner(panorama).onInfoResult(false, null, exception);
		}
	}
}
