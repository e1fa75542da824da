/*
 * Requests a redraw of the panorama's surface view for every message, whatever its what code or
 * payload.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qualelin.panorama.frame.LDPanorama;

public class RefreshHandler extends Handler {
    final LDPanorama panorama;

    public RefreshHandler(LDPanorama panorama) {
        this.panorama = panorama;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        LDPanorama.getSurfaceView(panorama).requestRedraw();
    }
}
