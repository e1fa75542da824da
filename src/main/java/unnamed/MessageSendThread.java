/*
 * Posts the given map data id to the panorama's view handler as a what 3 message from a separate
 * thread, without any lookup.
 */
package unnamed;

import android.os.Message;

import com.qualelin.panorama.frame.LDPanorama;

public class MessageSendThread extends Thread {
    final LDPanorama panorama;
    private final String mapDataId;

    public MessageSendThread(LDPanorama panorama, String mapDataId) {
        this.panorama = panorama;
        this.mapDataId = mapDataId;
    }

    public void run() {
        Message message = new Message();
        message.what = 3;
        message.obj = this.mapDataId;
        LDPanorama.getViewHandler(panorama).sendMessage(message);
    }
}
