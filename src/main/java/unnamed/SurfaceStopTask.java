package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

/**
 * Runnable that releases the renderer's textures on whichever thread runs it.
 */
public class SurfaceStopTask implements Runnable {
    final PLSurfaceView view;

    public SurfaceStopTask(PLSurfaceView surfaceView) {
        view = surfaceView;
    }

    @Override
    public void run() {
        PLSurfaceView.getRenderer(view).reset();
    }
}
