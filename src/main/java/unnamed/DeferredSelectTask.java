package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

/**
 * Queued by StationSwitchTask so the renderer's setOverlayLevel runs on the GL thread.
 */
class DeferredSelectTask implements Runnable {

	final StationSwitchTask setter;
	private final int index;
	DeferredSelectTask(StationSwitchTask task, int index) {
		this.setter = task;
		this.index = index;
	}

	public void run() {
		PLSurfaceView.getRenderer(this.setter.view).setOverlayLevel(this.index);
	}
}
