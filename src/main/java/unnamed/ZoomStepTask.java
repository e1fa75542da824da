/*
 * Runnable for one step of the zoom animation: the renderer narrows its frustum by delta and moves
 * its near plane, then the view is asked to redraw.
 */
package unnamed;

import com.qualelin.panorama.frame.PLSurfaceView;

public class ZoomStepTask
        implements Runnable {
    float delta;
    int step;

    final PLSurfaceView view;

    public ZoomStepTask(PLSurfaceView view, float delta, int step) {
        this.view = view;
        this.delta = delta;
        this.step = step;
    }

    public void run() {
        PLSurfaceView.getRenderer(this.view).zoomBy(this.delta, this.step);
        this.view.requestRender();
    }
}
