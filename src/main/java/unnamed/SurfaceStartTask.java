package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

/**
 * Runnable that starts the view's renderer on whichever thread runs it.
 */
public class SurfaceStartTask implements Runnable {
    final PLSurfaceView view;

    public SurfaceStartTask(PLSurfaceView surfaceView) {
        view = surfaceView;
    }

    @Override
    public void run() {
        PLSurfaceView.getRenderer(view).start();
    }
}
