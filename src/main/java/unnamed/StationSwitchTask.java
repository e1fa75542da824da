/*
 * Selects an overlay level by queueing the renderer call onto the view's event queue through
 * DeferredSelectTask and requesting a render. It then sends the matching label, if one exists, to
 * the gesture listener and marks the view as animating.
 */
package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

public class StationSwitchTask implements Runnable {
	final PLSurfaceView view;
	private final int index;

	public StationSwitchTask(PLSurfaceView view, int index) {
		this.view = view;
		this.index = index;
	}

	public void run() {
		this.view.queueEvent(new DeferredSelectTask(this, this.index));
		this.view.requestRender();
		// An index past the end of the label list skips the listener, but the level is still
		// selected and the view still animates.
		if (this.index < PLSurfaceView.getLabels(this.view).size()) {
			String str = (String) PLSurfaceView.getLabels(this.view).get(
					this.index);
			if (PLSurfaceView.getGestureListener(this.view) != null) {
				PLSurfaceView.getGestureListener(this.view).onMessage(str);
			} 
		}
		PLSurfaceView.setAnimating(this.view, true);
	}
}
