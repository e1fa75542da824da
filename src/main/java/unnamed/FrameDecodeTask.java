/*
 * Decodes a frame's bytes into a bitmap and shows it, but only while the frame belongs to the
 * view's current station. Index -1 marks a whole-panorama frame. It is applied at once, or, while
 * the view is animating, after a 50-step zoom posted to flingHandler. Any other index is a tile,
 * queued at its tile x and y.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.widget.Toast;

import com.qualelin.panorama.frame.PLSurfaceView;

class FrameDecodeTask
        implements Runnable {
    private final byte[] data;
    private final FrameData frame;
    final FrameObserver owner;

    FrameDecodeTask(FrameObserver owner, FrameData frame, byte[] data) {
        this.owner = owner;
        this.frame = frame;
        this.data = data;
    }

    public void run() {
        // A frame for a station that is no longer current, or one arriving when no station is set,
        // is dropped without decoding.
        if ((PLSurfaceView.getStation(this.owner.view) != null) && (this.frame.getStationId().equals(PLSurfaceView.getStation(this.owner.view).getStationId()))) {
            this.frame.getStationId();
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(this.data, 0, this.data.length);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                Toast.makeText(PLSurfaceView.getSurfaceContext(this.owner.view), "您手机的内存空间不足", Toast.LENGTH_LONG).show();
                System.gc();
                return;
            }
            if (this.frame.getIndex() == -1) {
                if (PLSurfaceView.isAnimating(this.owner.view)) {
                    float delta = 0.000576F;
                    int interval = 5;
                    // Type 5 keeps the current half extents and zooms 0.000576 every 5 ms. Other
                    // types first reset both half extents to 0.3793 and zoom 0.00606 every 12 ms.
                    if (PLSurfaceView.getStation(this.owner.view).getType() != 5) {
                        PLSurfaceView.getRenderer(this.owner.view).halfWidth = 0.3793F;
                        PLSurfaceView.getRenderer(this.owner.view).halfHeight = 0.3793F;
                        delta = 0.00606F;
                        interval = 12;
                    }
                    int step = 0;
                    // Step n is due n*interval ms from now, so for non-type-5 stations the steps
                    // span 0 to 588 ms; 50 steps of 0.00606 take halfWidth from 0.3793 to 0.0763.
                    for (; step < 50; step++)
                        this.owner.view.flingHandler.postAtTime(new ZoomStepTask(this.owner.view, delta, step), SystemClock.uptimeMillis() + interval * step);
                    // Due 120 ms after the last step: 5*49+120 = 365 ms for type 5, and 12*49+120
                    // = 708 ms otherwise.
                    this.owner.view.flingHandler.postAtTime(new FrameApplyTask(this, bitmap, this.frame), SystemClock.uptimeMillis() + (interval * 49 + 120));
                } else {
                    if (PLSurfaceView.getRenderListener(this.owner.view) != null)
                        PLSurfaceView.getRenderListener(this.owner.view).onReady();
                    PLSurfaceView.applyTextureTo(this.owner.view, bitmap, this.frame, PLSurfaceView.getStation(this.owner.view).getType());
                    this.owner.view.requestRender();
                }
                // Cleared right after posting, so frames arriving while the zoom runs take the
                // immediate path.
                PLSurfaceView.setAnimating(this.owner.view, false);
            } else {
                this.owner.view.queueTexture(bitmap, this.frame.getTileX(), this.frame.getTileY());
                this.owner.view.requestRender();
            }
        }
    }
}
