/*
 * Runnable that passes a bitmap and two ints to the view renderer's setImage when run, so the
 * image change can be posted to the thread that runs it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qualelin.panorama.frame.PLSurfaceView;

public class BitmapUpdateTask
        implements Runnable {
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    final PLSurfaceView view;

    public BitmapUpdateTask(PLSurfaceView view, Bitmap bitmap, int width, int height) {
        this.view = view;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public void run() {
        // The stored width and height fill setImage's two int parameters.
        PLSurfaceView.getRenderer(this.view).setImage(this.bitmap, this.width, this.height);
    }
}
