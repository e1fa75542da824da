package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

/**
 * Runnable that drops the arrows' textures on whichever thread runs it.
 */
public class SurfaceRefreshTask implements Runnable {
	final PLSurfaceView view;

	public SurfaceRefreshTask(PLSurfaceView surfaceView) {
		view = surfaceView;
	}

	public void run() {
		PLSurfaceView.getRenderer(view).clearOverlay();
	}
}
