package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

/**
 * Runnable that restores the renderer's normal view on whichever thread runs it.
 */
public class SurfaceStartTask implements Runnable {
    final PLSurfaceView view;

    public SurfaceStartTask(PLSurfaceView surfaceView) {
        view = surfaceView;
    }

    @Override
    public void run() {
        PLSurfaceView.getRenderer(view).restoreView();
    }
}
