/*
 * Receives bitmaps posted by TileFetchThread and stores each one in the DMIOnline bitmapManager
 * slot named by the message what (0, 1 or 2), then rotates the tabs. Other what values are
 * dropped, and rotateTabs errors are only printed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.error.ApiException;

class TileResultHandler extends Handler {

    final TileFetchThread fetchThread;

    TileResultHandler(TileFetchThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        // obj is cast before what is checked, so every message must carry a Bitmap or null.
        Bitmap resultBitmap = (Bitmap) msg.obj;
        if (msg.what == 1) {
            this.fetchThread.loader.online.bitmapManager.setSlot1(resultBitmap);
            try {
                this.fetchThread.loader.online.rotateTabs();
            } catch (ApiException e3) {
                e3.printStackTrace();
            }
        } else if (msg.what == 2) {
            this.fetchThread.loader.online.bitmapManager.setSlot2(resultBitmap);
            try {
                this.fetchThread.loader.online.rotateTabs();
            } catch (ApiException e3) {
                e3.printStackTrace();
            }
        } else if (msg.what == 0) {
            this.fetchThread.loader.online.bitmapManager.setSlot0(resultBitmap);
            try {
                this.fetchThread.loader.online.rotateTabs();
            } catch (ApiException e3) {
                e3.printStackTrace();
            }
        }
    }
}
