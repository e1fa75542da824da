/*
 * Turns view messages into onImageResult calls on the panorama's owner. what 1 and what 3 carry a
 * String and are reported as success; what 2 carries an ApiException and is reported as failure.
 * Nothing is called when the owner is null, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.error.ApiException;
import com.qualelin.panorama.frame.LDPanorama;

public class PanoramaResultHandler extends Handler {
	final LDPanorama panorama;

	public PanoramaResultHandler(LDPanorama panorama) {
		this.panorama = panorama;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1)
			if (LDPanorama.getOwner(panorama) != null) {
				String str = (String) message.obj;
				LDPanorama.getOwner(panorama).onImageResult(true, str, null);
			}
		if (message.what == 2) {
			ApiException exception = (ApiException) message.obj;
			if (LDPanorama.getOwner(panorama) != null){
				LDPanorama.getOwner(panorama).onImageResult(false, null, exception);
			}
			
		} else if (message.what == 3)
			if (LDPanorama.getOwner(panorama) != null) {
				String str = (String) message.obj;
				LDPanorama.getOwner(panorama).onImageResult(true, str, null);
			}
	}
}
