/*
 * Runnable that hands its bitmap array to the surface view's renderer on whichever thread runs it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qualelin.panorama.frame.PLSurfaceView;

public class SurfaceBitmapTask implements Runnable {
    private final Bitmap[] bitmaps;
    final PLSurfaceView view;

    public SurfaceBitmapTask(PLSurfaceView surfaceView, Bitmap[] bitmaps) {
        view = surfaceView;
        this.bitmaps = bitmaps;
    }

    @Override
    public void run() {
        PLSurfaceView.getRenderer(view).setBitmaps(bitmaps);
    }
}
