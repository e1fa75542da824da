/*
 * Fetches one whole image for a path on a background thread, taken from TrueVision.cache or loaded
 * as a BITMAP at zoom 0, row 0, column 0. The result is posted to TileResultHandler with msgType
 * as what, which picks the bitmap slot.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.qualelin.TV.TrueVision.TrueVision;

class TileFetchThread extends Thread {

    /**
     * The Handler is built on the thread that constructs this object, so that thread needs a
     * Looper, and results are handled there rather than on the fetch thread.
     */
    private Handler handler = new TileResultHandler(this);
    String path;
    TileLoader2 loader;
    int msgType;

    public TileFetchThread(String path, int msg, TileLoader2 worker) {
        this.path = path;
        this.loader = worker;
        this.msgType = msg;
    }

    public void run() {
        Message msg = new Message();
        msg.what = msgType;
        try {
            // cancelled is checked again after each slow step, so a cancel from
            // TileLoader2.cancelAll stops the post. A null load or any exception sends nothing.
            if (!loader.cancelled) {
                if (TrueVision.cache.contains(path, 0, 0, 0, 2)) {

                    if (!loader.cancelled) {
                        msg.obj = TrueVision.cache.get(path, 0, 0, 0, 2);
                        handler.sendMessage(msg);
                    }

                } else if (!loader.cancelled) {

                    Bitmap result = TrueVisionUtil.loadBitmapAt(path, 0, 0, 0, Direction.BITMAP);

                    if (result != null && !loader.cancelled) {
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
